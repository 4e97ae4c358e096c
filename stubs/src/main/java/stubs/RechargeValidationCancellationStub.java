package stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jws.WebService;

import org.apache.log4j.Logger;

import ve.com.digitel.rechargevalidationcancellation.services.CustomerOrder;
import ve.com.digitel.rechargevalidationcancellation.services.FunctionalMessage;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationRequest;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationResponse;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationServicesPortType;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

/**
 * Stand-in for the remote recharge validation cancellation service: records the cancelled order
 * (its transaction id as purchase order number, its status and functional message).
 */
@WebService(endpointInterface = "ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationServicesPortType",
        serviceName = "RechargeValidationCancellationServices", portName = "RechargeValidationCancellationServicesPortTypePort",
        targetNamespace = "http://services.rechargevalidationcancellation.digitel.com.ve/")
public class RechargeValidationCancellationStub implements RechargeValidationCancellationServicesPortType {

    private static Logger logger = Logger.getLogger(RechargeValidationCancellationStub.class);

    private final List<CustomerOrder> cancellations = new CopyOnWriteArrayList<>();

    @Override
    public RechargeValidationCancellationResponse execute(RechargeValidationCancellationRequest request) {
        CustomerOrder order = request.getCustomerOrder();
        FunctionalMessage received = order.getFunctionalMessage();
        FunctionalMessage functionalMessage = new FunctionalMessage();
        if (order.getPurchaseOrderNumber() == null || order.getPurchaseOrderNumber().isEmpty()) {
            functionalMessage.setCode(AppProperties.getProperty("WSRVC_UNSUCCESSFUL_CODE"));
            functionalMessage.setMessage("Orden sin numero de transaccion: no se cancela");
        } else {
            cancellations.add(order);
            functionalMessage.setCode(AppProperties.getProperty("WSRVC_SUCCESSFUL_CODE"));
            functionalMessage.setMessage("Solicitud cancelada");
        }
        CustomerOrder answer = new CustomerOrder();
        answer.setId(order.getId());
        answer.setPurchaseOrderNumber(order.getPurchaseOrderNumber());
        answer.setFunctionalMessage(functionalMessage);
        RechargeValidationCancellationResponse response = new RechargeValidationCancellationResponse();
        response.setCustomerOrder(answer);
        logger.info("Cancelacion: transaccion " + order.getPurchaseOrderNumber() + ", estado "
                + order.getCustomerOrderStatus() + ", causa " + (received == null ? null : received.getCode() + "/"
                + received.getCauseCode()) + " -> " + functionalMessage.getCode() + " " + functionalMessage.getMessage());
        return response;
    }

    /**
     * The last cancellation recorded.
     *
     * @return the cancelled order as received, or null if none was recorded.
     */
    public CustomerOrder lastCancellation() {
        return cancellations.isEmpty() ? null : cancellations.get(cancellations.size() - 1);
    }
}
