package stubs;

import java.util.List;

import javax.jws.WebService;

import org.apache.log4j.Logger;

import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;
import ve.com.digitel.validaterechargefacade.services.CustomerOrder;
import ve.com.digitel.validaterechargefacade.services.FunctionalMessage;
import ve.com.digitel.validaterechargefacade.services.Payment;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeImplPortType;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeRequest;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeResponse;

/**
 * Stand-in for the remote validate-recharge facade: approves an order whose payment amount is
 * positive and refuses any other with functional code 13 (invalid amount).
 */
@WebService(endpointInterface = "ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeImplPortType",
        serviceName = "ValidateRechargeFacadeServices", portName = "ValidateRechargeFacadeImplPortTypePort",
        targetNamespace = "http://services.validaterechargefacade.digitel.com.ve/")
public class ValidateRechargeFacadeStub implements ValidateRechargeFacadeImplPortType {

    private static Logger logger = Logger.getLogger(ValidateRechargeFacadeStub.class);

    @Override
    public ValidateRechargeFacadeResponse validateRecharge(ValidateRechargeFacadeRequest request) {
        CustomerOrder order = request.getCustomerOrder();
        List<Payment> payments = order.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0)
                .getCustomerAccount().getPayment();
        Double amount = payments.isEmpty() ? null : payments.get(0).getAmount();
        FunctionalMessage functionalMessage = new FunctionalMessage();
        if (amount != null && amount > 0) {
            functionalMessage.setCode(AppProperties.getProperty("WSVR_SUCCESSFUL_CODE"));
            functionalMessage.setMessage("Recarga aprobada");
        } else {
            functionalMessage.setCode(AppProperties.getProperty("WSVR_CODE_13"));
            functionalMessage.setMessage("Monto invalido: " + amount);
        }
        CustomerOrder answer = new CustomerOrder();
        answer.setId(order.getId());
        answer.setPurchaseOrderNumber(order.getPurchaseOrderNumber());
        answer.setFunctionalMessage(functionalMessage);
        ValidateRechargeFacadeResponse response = new ValidateRechargeFacadeResponse();
        response.setCustomerOrder(answer);
        logger.info("Validacion de recarga: transaccion " + order.getPurchaseOrderNumber() + ", monto " + amount
                + " -> " + functionalMessage.getCode() + " " + functionalMessage.getMessage());
        return response;
    }
}
