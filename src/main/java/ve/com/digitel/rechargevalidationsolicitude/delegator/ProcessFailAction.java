/*
 * Builds the response for a cancelled recharge validation from the values earlier steps left in
 * the context. The EXCEPTION flag picks the shape. False yields an ErrorMessage with code,
 * description and trace, and true yields a FunctionalMessage with code, description, cause code
 * and cause message. Either way the order in the response carries only the id and purchase order
 * number of the incoming order, and the result is stored under RESPONSE.
 */
package ve.com.digitel.rechargevalidationsolicitude.delegator;

import java.util.Map;

import ve.com.digitel.canonicalbusinessinteractionobjects.to.CustomerOrder;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.ErrorMessage;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.FunctionalMessage;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;
import ve.com.digitel.rechargevalidationsolicitude.delegator.rules.AbstractAction;
import ve.com.digitel.rechargevalidationsolicitude.to.response.RechargeValidationSolicitudeResponse;

/**
 * Delegador que se encarga de ejecutar las acciones en caso de Error
 * 
 */
public class ProcessFailAction extends AbstractAction {

    private static final long serialVersionUID = 3091757958148212823L;

    /**
     * Inicializa el delegador
     * 
     * @param name nombre del delegador
     */
    public ProcessFailAction(String name) {

        super(name);
    }

    /**
     * Only logs the class name, through the logger the class inherits.
     */
    public void init() {

        logger.info(new StringBuilder("Inicializando : ").append(getClass().getName()).toString());
    }

    @Override
    protected void doExecute(Map<Key, Object> context) {

        // Generar la respuesta de Error
        RechargeValidationSolicitudeResponse response = new RechargeValidationSolicitudeResponse();

        CustomerOrder customerOrderResponse = getCustomerOrderResponse(context);

        // The flag is unboxed, so a context without an EXCEPTION entry throws NullPointerException
        // here.
        if (!(Boolean) (context.get(Key.EXCEPTION))) {

            if (logger.isDebugEnabled()) {

                logger.debug("Error response");
            }

            // Poner info de error
            customerOrderResponse.setErrorMessage(new ErrorMessage());

            customerOrderResponse.getErrorMessage().setCode((String) (context.get(Key.EXCEPTION_CODE)));
            customerOrderResponse.getErrorMessage().setMessage((String) (context.get(Key.EXCEPTION_DESCRIPTION)));
            customerOrderResponse.getErrorMessage().setTrace((String) (context.get(Key.EXCEPTION_TRACE)));

        } else {

            if (logger.isDebugEnabled()) {

                logger.debug("Functional response");
            }

            // Poner info mensaje funcional
            customerOrderResponse.setFunctionalMessage(new FunctionalMessage());

            customerOrderResponse.getFunctionalMessage().setCode((String) (context.get(Key.EXCEPTION_CODE)));
            customerOrderResponse.getFunctionalMessage().setMessage((String) (context.get(Key.EXCEPTION_DESCRIPTION)));
            // Cause code and message are filled only on the functional path;
            // changePositiveOutcomeStep sets them to the broken rule id and the rule action.
            customerOrderResponse.getFunctionalMessage().setCauseCode((String) (context.get(Key.EXCEPTION_CAUSE_CODE)));
            customerOrderResponse.getFunctionalMessage().setCauseMessage(
                    (String) (context.get(Key.EXCEPTION_CAUSE_MESSAGE)));
        }

        response.setCustomerOrder(customerOrderResponse);

        context.put(Key.RESPONSE, response);
    }

    /**
     * Genera un customerOrder de respuesta
     * 
     * @param context contexto del flujo en ejecución
     * @return customerOrder de respuesta
     */
    private CustomerOrder getCustomerOrderResponse(Map<Key, Object> context) {
        CustomerOrder customerOrderResponse = new CustomerOrder();

        customerOrderResponse.setId(((CustomerOrder) context.get(Key.CUSTOMER_ORDER)).getId());
        // Both values come from the request's CUSTOMER_ORDER, whereas the success action takes the
        // purchase order number from TRANSACTION_ID.
        customerOrderResponse.setPurchaseOrderNumber(((CustomerOrder) context.get(Key.CUSTOMER_ORDER))
                .getPurchaseOrderNumber());
        return customerOrderResponse;
    }

}
