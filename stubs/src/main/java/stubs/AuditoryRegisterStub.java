package stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jws.WebService;

import org.apache.log4j.Logger;

import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterRequest;
import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterResponse;
import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterServiceImplPortType;
import ve.com.digitel.auditoryregisterservice.services.CustomerOrder;
import ve.com.digitel.auditoryregisterservice.services.FunctionalMessage;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

/**
 * Stand-in for the remote auditory register service. A registration (no purchase order number)
 * gets a new transaction id from a counter and its order's status is kept; a status update
 * (purchase order number given) changes the kept status of a known transaction.
 */
@WebService(endpointInterface = "ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterServiceImplPortType",
        serviceName = "AuditoryRegisterServiceServices", portName = "AuditoryRegisterServiceImplPortTypePort",
        targetNamespace = "http://services.auditoryregisterservice.digitel.com.ve/")
public class AuditoryRegisterStub implements AuditoryRegisterServiceImplPortType {

    private static Logger logger = Logger.getLogger(AuditoryRegisterStub.class);

    private final AtomicInteger transactions = new AtomicInteger();

    private final Map<String, String> statuses = new ConcurrentHashMap<>();

    @Override
    public AuditoryRegisterResponse executeAuditoryRegister(AuditoryRegisterRequest request) {
        CustomerOrder order = request.getCustomerOrder();
        CustomerOrder answer = new CustomerOrder();
        answer.setId(order.getId());
        String transactionId = order.getPurchaseOrderNumber();
        String code = AppProperties.getProperty("WSAR_SUCCESSFUL_CODE");
        String message;
        if (transactionId == null) {
            if (order.getId() == null || order.getId().isEmpty()) {
                code = AppProperties.getProperty("WSAR_UNSUCCESSFUL_CODE");
                message = "Orden sin id: no se registra";
            } else {
                transactionId = String.valueOf(transactions.incrementAndGet());
                statuses.put(transactionId, order.getCustomerOrderStatus());
                message = "Orden registrada";
            }
        } else if (statuses.replace(transactionId, order.getCustomerOrderStatus()) == null) {
            code = AppProperties.getProperty("WSAR_UNSUCCESSFUL_CODE");
            message = "Transaccion desconocida: " + transactionId;
        } else {
            message = "Estado actualizado";
        }
        answer.setPurchaseOrderNumber(transactionId);
        FunctionalMessage functionalMessage = new FunctionalMessage();
        functionalMessage.setCode(code);
        functionalMessage.setMessage(message);
        answer.setFunctionalMessage(functionalMessage);
        AuditoryRegisterResponse response = new AuditoryRegisterResponse();
        response.setCustomerOrder(answer);
        logger.info("Registro de auditoria: orden " + order.getId() + ", transaccion " + order.getPurchaseOrderNumber()
                + ", estado " + order.getCustomerOrderStatus() + " -> " + code + " " + message + " (" + transactionId + ")");
        return response;
    }

    /**
     * The kept status of a transaction.
     *
     * @param transactionId the transaction id handed out at registration.
     * @return its status, or null for an unknown transaction.
     */
    public String status(String transactionId) {
        return statuses.get(transactionId);
    }
}
