package ve.com.digitel.rechargevalidationsolicitude;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the service: loads applicationContext.xml, which builds the chain and publishes the SOAP
 * endpoint. The service then runs until the process is stopped.
 */
public final class Main {

    private Main() {
    }

    /**
     * Arranca el servicio.
     *
     * @param args sin uso.
     */
    public static void main(String[] args) {
        new ClassPathXmlApplicationContext("applicationContext.xml").registerShutdownHook();
    }
}
