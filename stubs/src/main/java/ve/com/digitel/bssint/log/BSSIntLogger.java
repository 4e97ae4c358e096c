package ve.com.digitel.bssint.log;

import org.apache.log4j.Logger;

/**
 * Stand-in for the shared logging library of the integration platform, which can't be had here:
 * it hands out the plain log4j logger of a class.
 */
public final class BSSIntLogger {

    private BSSIntLogger() {
    }

    /**
     * Obtiene el logger de la clase.
     *
     * @param clazz clase que registra.
     * @return el logger log4j de la clase.
     */
    public static Logger getBSSIntLogger(Class<?> clazz) {
        return Logger.getLogger(clazz);
    }
}
