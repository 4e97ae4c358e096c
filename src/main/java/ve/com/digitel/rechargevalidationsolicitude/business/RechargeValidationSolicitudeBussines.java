/*
 * Runs the recharge validation flow. It puts the request's customer order and a first-step flag
 * into a context map, passes that map to the configured rule chain, and reads back whatever
 * response the rules stored under Key.RESPONSE. If anything throws, it builds a technical error
 * response that keeps only the order's id and purchase order number, then passes the exception and
 * the context to the error handler. initBusinessRule must be set before execute is called, and
 * errorHandler is injected by Spring.
 */
package ve.com.digitel.rechargevalidationsolicitude.business;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.CustomerOrder;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.ErrorMessage;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;
import ve.com.digitel.rechargevalidationsolicitude.delegator.rules.AbstractComponent;
import ve.com.digitel.rechargevalidationsolicitude.exceptions.IErrorHandler;
import ve.com.digitel.rechargevalidationsolicitude.to.request.RechargeValidationSolicitudeRequest;
import ve.com.digitel.rechargevalidationsolicitude.to.response.RechargeValidationSolicitudeResponse;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

public class RechargeValidationSolicitudeBussines {

    private static Logger logger = BSSIntLogger.getBSSIntLogger(RechargeValidationSolicitudeBussines.class);
    private AbstractComponent initBusinessRule = null;
    private IErrorHandler<Map<Key, Object>> errorHandler = null;

    public void setInitBusinessRule(AbstractComponent initBusinessRule) {
        this.initBusinessRule = initBusinessRule;
    }

    @Autowired
    public void setErrorHandler(IErrorHandler<Map<Key, Object>> errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Returns null if the rules finish without storing anything under Key.RESPONSE.
     */
    public RechargeValidationSolicitudeResponse execute(RechargeValidationSolicitudeRequest request) {
        // A new map is made for each call, so separate calls never share rule state through it.
        final Map<Key, Object> context = new HashMap<Key, Object>();

        RechargeValidationSolicitudeResponse rechargeValidationSolicitudeResponse = null;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Iniciando invocacion al Negocio: RechargeValidationSolicitudeBussines");
            }
            // The order is stored before the rules run so the catch block can still copy its id.
            // If request is null, this line throws first and the error response carries an empty
            // order.
            context.put(Key.CUSTOMER_ORDER, request.getCustomerOrder());
            context.put(Key.FIRST_STEP, true);
            this.initBusinessRule.execute(context);
            
            // If the stored object is not this response type, the cast throws and the catch block
            // produces the error response.
            rechargeValidationSolicitudeResponse = (RechargeValidationSolicitudeResponse) context.get(Key.RESPONSE);

        } catch (Exception e) {
            // Build a technical error response for the caller
            String codError = AppProperties.getProperty("ERROR_TEC_01");
            // The lookup has two steps: ERROR_TEC_01 gives the error code, and that code is then
            // used as the key for the message text.
            String msgError = AppProperties.getProperty(codError);

            RechargeValidationSolicitudeResponse response = new RechargeValidationSolicitudeResponse();
            CustomerOrder customerOrderResponse = getCustomerOrderResponse(context);
            customerOrderResponse.setErrorMessage(new ErrorMessage());
            customerOrderResponse.getErrorMessage().setCode(codError);
            customerOrderResponse.getErrorMessage().setMessage(msgError);
            response.setCustomerOrder(customerOrderResponse);
            rechargeValidationSolicitudeResponse = response;
            // The handler runs after the error response is already built. If the handler itself
            // throws, the exception escapes execute, though the finally block still logs.
            errorHandler.handler(e, context);
        } finally {
            if (logger.isDebugEnabled()) {
                logger.debug("Finalizando Invocacion al Negocio: RechargeValidationSolicitudeBussines");
            }
        }

        return rechargeValidationSolicitudeResponse;
    }

    /**
     * Always returns a new order. Only id and purchaseOrderNumber are copied, and if the context
     * has no order they stay unset.
     */
    private CustomerOrder getCustomerOrderResponse(Map<Key, Object> context){
        CustomerOrder customerOrderResponse = new CustomerOrder();
        if (context.get(Key.CUSTOMER_ORDER) != null) {
            customerOrderResponse.setId(((CustomerOrder) context.get(Key.CUSTOMER_ORDER)).getId());
            customerOrderResponse.setPurchaseOrderNumber(((CustomerOrder) context.get(Key.CUSTOMER_ORDER)).getPurchaseOrderNumber());
        }
        return customerOrderResponse;
    }
    
}
