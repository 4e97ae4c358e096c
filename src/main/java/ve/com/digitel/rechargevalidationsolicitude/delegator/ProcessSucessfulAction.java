/*
 * Builds the success response once a recharge request has passed validation. It creates a new
 * order carrying the request's id, the transaction id as purchase order number, and a functional
 * message with code ERROR_FUN_00. The response is then stored under RESPONSE in the context.
 */
package ve.com.digitel.rechargevalidationsolicitude.delegator;

import java.util.Map;

import ve.com.digitel.canonicalbusinessinteractionobjects.to.CustomerOrder;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.FunctionalMessage;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;
import ve.com.digitel.rechargevalidationsolicitude.delegator.rules.AbstractAction;
import ve.com.digitel.rechargevalidationsolicitude.to.response.RechargeValidationSolicitudeResponse;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

/**
 * Delegador que se encarga de ejecutar las acciones en caso de éxito
 * 
 */
public class ProcessSucessfulAction extends AbstractAction{

	private static final long serialVersionUID = 8004944510615995372L;

	/**
	 * Inicializa el delegador
	 * 
	 * @param name nombre del delegador
	 */
	public ProcessSucessfulAction(String name) {

		super(name);
	}

	public void init() {

		logger.info(new StringBuilder("Inicializando : ").append(getClass().getName()).toString());
	}

	@Override
	protected void doExecute(Map<Key, Object> context) {

		// Generar la respuesta de Exito
		RechargeValidationSolicitudeResponse response = new RechargeValidationSolicitudeResponse();

		CustomerOrder customerOrder = new CustomerOrder();
		customerOrder.setId(((CustomerOrder) context.get(Key.CUSTOMER_ORDER)).getId());
		// The purchase order number is the context's TRANSACTION_ID, not the one on the incoming
		// order.
		customerOrder.setPurchaseOrderNumber((String) context.get(Key.TRANSACTION_ID));

		// The description is a two-step lookup, the code's value being the property key of its own
		// text; the last two constructor arguments are null.
		customerOrder.setFunctionalMessage(new FunctionalMessage(
						AppProperties.getProperty("ERROR_FUN_00"), AppProperties
								.getProperty(AppProperties.getProperty("ERROR_FUN_00")), null, null));

		response.setCustomerOrder(customerOrder);

		context.put(Key.RESPONSE, response);
	}

}
