/*
 * Checks a recharge request against business rules held in a stored procedure, then routes the
 * flow on the verdict. doExecute builds a parameter map for businessRuleSP from the order's party
 * roles (channel, commerce id, IP address) and from two account ids on its first item. If the
 * request passes, a functional success code goes into the shared context and the facade delegator
 * is called. If a rule is broken, the broken rule is recorded through updateBusinessRuleIdSP and
 * changePositiveOutcomeStep cancels with a functional code. A procedure error or any exception
 * cancels with a technical code, and the context map is the only channel to the next delegators.
 */
package ve.com.digitel.rechargevalidationsolicitude.delegator;

import com.thoughtworks.xstream.XStream;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.CannotGetJdbcConnectionException;

import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.CustomerOrder;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.PartyRole;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;
import ve.com.digitel.rechargevalidationsolicitude.delegator.rules.AbstractAction;
import ve.com.digitel.rechargevalidationsolicitude.exceptions.IErrorHandler;
import ve.com.digitel.rechargevalidationsolicitude.sp.BusinessRuleSP;
import ve.com.digitel.rechargevalidationsolicitude.sp.UpdateBusinessRuleIdSP;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

/**
 * Delegador que se encarga de invocar el sp que valida las reglas de negocio
 * asociadas a la solicitud de recarga almacenada en el contexto de ejecución
 * 
 */
public class BusinessRulesValidateDelegator extends AbstractAction {

	private static final long serialVersionUID = 0L;
	private static Logger logger = BSSIntLogger
			.getBSSIntLogger(BusinessRulesValidateDelegator.class);

	/**
	 * Receives each exception caught in doExecute, together with the already filled context,
	 * before the flow is cancelled.
	 */
	private @Autowired
	IErrorHandler<Map<Key, Object>> errorHandler = null;

	/**
	 * Used only to render the stored procedure request and response maps as XML in debug logs.
	 */
	private @Autowired
	XStream stream;

	private @Autowired
	BusinessRuleSP businessRuleSP;
	
	private @Autowired
	UpdateBusinessRuleIdSP updateBusinessRuleIdSP;

	/**
	 * Neither delegator is injected, so both must be set through their setters before doExecute
	 * runs, since every outcome ends in a call to one of them.
	 */
	private RechargeValidationCancellationDelegator rechargeValidationCancellationDelegator;

	private ValidateRechargeFacadeDelegator validateRechargeFacadeDelegator;

	/**
	 * Se obtiene el delegador que será invocado en caso de Cancelación
	 * 
	 * @param rechargeValidationCancellationDelegator
	 *            delegador que será invocado en caso de Cancelación
	 */
	public void setRechargeValidationCancellationDelegator(
			RechargeValidationCancellationDelegator rechargeValidationCancellationDelegator) {
		this.rechargeValidationCancellationDelegator = rechargeValidationCancellationDelegator;
	}

	/**
	 * Se obtiene el delegador que desencadena la solicitud de validación de recarga
	 * 
	 * @param validateRechargeFacadeDelegator
	 *            delegador que desencadena la solicitud de validación de recarga
	 */
	public void setValidateRechargeFacadeDelegator(
			ValidateRechargeFacadeDelegator validateRechargeFacadeDelegator) {
		this.validateRechargeFacadeDelegator = validateRechargeFacadeDelegator;
	}

	/**
	 * Inicializa el delegador
	 * 
	 * @param name
	 *            nombre del delegador
	 */
	public BusinessRulesValidateDelegator(String name) {
		super(name);
	}

	/**
	 * Only logs the class name; it holds no set-up logic.
	 */
	public void init() {
		logger.info(new StringBuilder("Inicializando : ").append(getClass().getName())
				.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doExecute(Map<Key, Object> context) {

		if (logger.isDebugEnabled()) {
			logger.debug("Iniciando invocacion del delegador: BusinessRulesValidateDelegator");
		}

		Boolean decision = null;
		try {
			CustomerOrder customerOrder = (CustomerOrder) context
					.get(Key.CUSTOMER_ORDER);
			
			String funtionality = (String) context.get(Key.FUNTIONALITY);

			List<PartyRole> listPartyRole = customerOrder
					.getPartyInteractionRole().getPartyRole();

			String channelName = null;
			Integer idCommerce = null;
			String networkNumber = null;

			// Each role name is compared, ignoring case, with three configured names; when several
			// roles match the same name the last one wins, and a value with no matching role stays
			// null and is sent to the procedure as null.
			Iterator<PartyRole> iterator = listPartyRole.iterator();
			while (iterator.hasNext()) {
				PartyRole partyRole = iterator.next();

				if (partyRole.getName().equalsIgnoreCase(
						AppProperties.getProperty("CHANNEL"))) {

					channelName = partyRole.getParty().getName();
				}

				if (partyRole.getName().equalsIgnoreCase(
						AppProperties.getProperty("COMMERCE_PTF"))) {
					idCommerce = partyRole.getParty().getPartyId();
				}

				if (partyRole.getName().equalsIgnoreCase(
						AppProperties.getProperty("IPADDRESS"))) {

					// Only the first IP address of the matching role is used.
					networkNumber = partyRole.getIPAddress().get(0)
							.getNetworkNumber();
				}
			}			

			// Armar la data a enviar al sp
			Map<String, Object> requestMap = new HashMap<String, Object>();

			
			// The same functionality value is sent both as the functionality name and as the
			// message type name.
			requestMap.put("P_FUNCIONALITY_NAME",funtionality);
			requestMap.put("P_MST_TYPE_NAME",funtionality);
			// Account ids come from the first order item: the second account role gives the GSM
			// email id and the first gives the membership, so an item with fewer than two roles
			// throws IndexOutOfBoundsException, which the generic catch turns into a technical
			// cancellation.
			requestMap.put("P_GSM_EMAIL_ID",customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(1).getCustomerAccount().getId());
			requestMap.put("P_MEMBERSHIP_GSM",customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0).getCustomerAccount().getId());
			// Card number and payment type are put as keys with null values, so the map always
			// holds all ten parameters.
			requestMap.put("P_CARD_NUMBER",null);
			requestMap.put("P_NRO_COMERCIO",idCommerce);
			requestMap.put("P_IP",networkNumber);
			requestMap.put("P_PAYMENT_TYPE",null);
			requestMap.put("P_APPLICATION_TIME",AppProperties.getProperty("APP_TIME"));
			requestMap.put("P_CHANNEL_NAME",channelName);

			// Invocar al SP
			if (logger.isDebugEnabled()) {
				// The isDebugEnabled guard keeps XML serialisation off the normal path.
				logger.debug(new StringBuilder("Request de businessRuleSP ")
						.append(stream.toXML(requestMap)).toString());
			}

			logger.info("Iniciando ejecucion de businessRuleSP ");

			Map<String, Object> responseMap = businessRuleSP
					.execute(requestMap);

			logger.info("Finalizando ejecucion de businessRuleSP ");
			
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Response de businessRuleSP ")
						.append(stream.toXML(responseMap)).toString());
			}

			// Analizo el resultado
			
			String valida = (String) responseMap.get("P_VALIDA");
			
			String codError = (String) responseMap.get("P_COD_ERROR");
			
			String msgError = (String) responseMap.get("P_MSG_ERROR");
			
			// A null error code means the procedure reported no failure; only then is P_VALIDA
			// looked at.
			if (codError == null) {
				
				// Boolean.valueOf yields true only for the text "true" in any letter case; null or
				// any other value, such as "S" or "1", is treated as a rule violation.
				if (Boolean.valueOf(valida)){
					
					decision = true;

					logger.info(new StringBuilder(
							"La solucitud cumple con las reglas de negocio: ")
							.append(valida).toString());
					
					// EXCEPTION set to true marks a functional rather than technical outcome,
					// which ProcessFailAction reads to build a FunctionalMessage instead of an
					// ErrorMessage.
					context.put(Key.EXCEPTION, true);
					context.put(
							Key.EXCEPTION_CODE,
							AppProperties.getProperty("ERROR_FUN_00"));
					// The description is a two-step lookup: the value of ERROR_FUN_00 is itself
					// used as the property key for the text, and the same pattern is used for
					// every code below.
					context.put(Key.EXCEPTION_DESCRIPTION, AppProperties
							.getProperty(AppProperties.getProperty("ERROR_FUN_00")));
					
					//Desencadenamos el direccionamiento hacia el microflujo 
					//si pasa todas las validaciones
					
					validateRechargeFacadeDelegator.execute(context);
					
				} else {
										
					logger.warn(new StringBuilder(
							"Redireccionando a rechargeValidationCancellationDelegator debido a que no se cumplen las reglas de negocio: ")
							.append(valida).toString());

					//Actualizar el id de la regla que se violo
					if (responseMap.get("P_BUSINESS_RULE_ID") != null) {
						// The rule id is recorded before cancelling, so if the update throws, for
						// example on a non-numeric transaction id, control reaches the generic
						// catch and the flow is cancelled with the technical code instead of the
						// functional one.
						updateBusinessRulefallo(context, ((BigDecimal)responseMap.get("P_BUSINESS_RULE_ID")).toString());
					}
	        		
					// Se cancela la transaccion al no cumplir con las reglas de negocio
	        		changePositiveOutcomeStep(decision, context, responseMap);
				decision = true;		
				return;
				}
				
			} else {
				
				decision = true;
        		// A non-null error code from the procedure is a technical failure: the rule id is
        		// cleared, the configured notification is used, and EXCEPTION false makes
        		// ProcessFailAction return an ErrorMessage.
        		context.put(Key.BUSINESS_RULE_ID, null);
        		context.put(Key.RULE_NOTIFICACION, AppProperties.getProperty("RULE_NOTIFICACION"));
	            context.put(Key.EXCEPTION, false);
	            context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_TEC_01"));
	            context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_01")));
				// The trace joins code and message with no separator, so code "20001" and message
				// "timeout" give "20001timeout".
				context.put(Key.EXCEPTION_TRACE, new StringBuilder(String.valueOf(codError)).append(msgError).toString());
				logger.error(new StringBuilder(String.valueOf(AppProperties.getProperty("ERROR_TEC_01"))).append("|")
					.append(AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_01"))).append("|")
					.append(codError).append(msgError).toString());
    		
				//Se cancela el flujo por error tecnico
				rechargeValidationCancellationDelegator.execute(context);
				return;
			}

		} catch (CannotGetJdbcConnectionException cgjce) {
			// A failed database connection is the only case reported with ERROR_TEC_02; the other
			// handlers use ERROR_TEC_01. Any exception thrown inside the try, including one from
			// the facade or cancellation delegator called there, lands in one of these handlers.
			decision = true;
    		context.put(Key.BUSINESS_RULE_ID, null);
    		context.put(Key.RULE_NOTIFICACION, AppProperties.getProperty("RULE_NOTIFICACION"));
            context.put(Key.EXCEPTION, false);
            context.put(Key.EXCEPTION_CODE,AppProperties.getProperty("ERROR_TEC_02"));
            context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_02")));
			context.put(Key.EXCEPTION_TRACE, cgjce.getMessage());
			// The handler runs after the context is filled, so it sees the code, description and
			// trace set just above.
			errorHandler.handler(cgjce, context);
			
			//Se cancela el flujo por error tecnico
			rechargeValidationCancellationDelegator.execute(context);
			return;
		} catch (BadSqlGrammarException bsge) {
			decision = true;
    		context.put(Key.BUSINESS_RULE_ID, null);
    		context.put(Key.RULE_NOTIFICACION, AppProperties.getProperty("RULE_NOTIFICACION"));
            context.put(Key.EXCEPTION, false);
            context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_TEC_01"));
            context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_01")));
			context.put(Key.EXCEPTION_TRACE, bsge.getMessage());
			errorHandler.handler(bsge, context);
			
			//Se cancela el flujo por error tecnico
			rechargeValidationCancellationDelegator.execute(context);
			return;

		} catch (Exception e) {
			// Catches everything else, such as a failed cast on an unexpected procedure output
			// type or a null customer order in the context.
			decision = true;
    		context.put(Key.BUSINESS_RULE_ID, null);
    		context.put(Key.RULE_NOTIFICACION, AppProperties.getProperty("RULE_NOTIFICACION"));
			context.put(Key.EXCEPTION, false);
            context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_TEC_01"));
            context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_01")));
			e.printStackTrace();
			context.put(Key.EXCEPTION_TRACE, e.getMessage());
			errorHandler.handler(e, context);
			
			//Se cancela el flujo por error tecnico
			rechargeValidationCancellationDelegator.execute(context);
			return;
		} finally {
			// Runs on every exit, the early returns included, so the closing debug line always
			// appears.
			if (logger.isDebugEnabled()) {
				logger.debug("Finalizando ejecucion del delegador: BusinessRulesValidateDelegator");
			}
		}
	}

	/**
	 * Método que se ejecuta al momento cancelar el step actual
	 * 
	 * @param decision
	 *            decisión tomada en el step actual
	 * @param context
	 *            contexto asociado a todos los objetos (parámetros) del flujo en
	 *            ejecución
	 * @param responseMap
	 *            mapa con la respuesta de la ejecución de la regla de negocio
	 *            asociada
	 */
	void changePositiveOutcomeStep(Boolean decision, Map<Key, Object> context, Map<String, Object> responseMap) {

		// Response values are copied into the context as they are; the rule id stays a BigDecimal
		// here, while EXCEPTION_CAUSE_CODE gets its string form, or null when the procedure
		// returned no id.
		BigDecimal businessRuleId = (BigDecimal) responseMap.get("P_BUSINESS_RULE_ID");
		String ruleAction = (String) responseMap.get("P_RULE_ACTION");
		String ruleNotificacion = (String) responseMap.get("P_RULE_NOTIFICACION");
		context.put(Key.BUSINESS_RULE_ID, businessRuleId);
		context.put(Key.RULE_NOTIFICACION, ruleNotificacion);
		// ERROR_FUN_03 with EXCEPTION true reports the violation as a functional outcome; unlike
		// the success path, the description comes straight from P_RULE_FUNCTIONAL_MESSAGE rather
		// than from a property lookup.
		context.put(Key.EXCEPTION, true);
		context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_FUN_03"));
		context.put(Key.EXCEPTION_DESCRIPTION, responseMap.get("P_RULE_FUNCTIONAL_MESSAGE"));
		context.put(Key.EXCEPTION_CAUSE_CODE, businessRuleId != null ? businessRuleId.toString() : null);
		context.put(Key.EXCEPTION_CAUSE_MESSAGE, ruleAction);
		rechargeValidationCancellationDelegator.execute(context);
	}
	
	/**
	 * Método para actualizar el id de la regla que se violo.
	 * 
	 * @param context
	 *            contexto asociado a todos los objetos (parámetros) del flujo en
	 *            ejecución
	 * @param business_rule_id_fallo
	 *            id de la regla que se violo
	 */
	void updateBusinessRulefallo(Map<Key, Object> context, String business_rule_id_fallo) {		
		
		// Armar la data a enviar al sp
        Map<String, Object> requestMapSpUpdate = new HashMap<String, Object>();
        // The transaction id is held in the context as a String and parsed here; a null or
        // non-numeric value throws NumberFormatException, which propagates to doExecute.
        requestMapSpUpdate.put("P_TRANSACTION_ID",Integer.valueOf((String)context.get(Key.TRANSACTION_ID)));
        // The id comes from BigDecimal.toString, so 12 becomes "12" and parses, while a value with
        // a fraction such as 12.5 throws NumberFormatException.
        requestMapSpUpdate.put("P_BUSINESS_RULE_ID",Integer.valueOf(business_rule_id_fallo));


        // Invocar al SP
        if (logger.isDebugEnabled()) {
        	   logger.debug(new StringBuilder("Request de UpdateBusinessRuleIdSP ").append(stream.toXML(requestMapSpUpdate)).toString());
        }

        logger.info("Iniciando ejecucion de UpdateBusinessRuleIdSP ");
        Map<String, Object> responseMapSpUpdate = updateBusinessRuleIdSP.execute(requestMapSpUpdate);
        logger.info("Finalizando ejecucion de UpdateBusinessRuleIdSP ");
        if (logger.isDebugEnabled()) {
        	   logger.debug(new StringBuilder("Response de UpdateBusinessRuleIdSP ").append(stream.toXML(responseMapSpUpdate)).toString());
        }


        // Analizo el resultado
        String valida = (String) responseMapSpUpdate.get("P_VALIDA");
        String codError = (String) responseMapSpUpdate.get("P_COD_ERROR");
        String msgError = (String) responseMapSpUpdate.get("P_MSG_ERROR");
        
        // The outcome is only logged: neither a failed update nor a procedure error changes the
        // context or stops the cancellation that follows.
        if (codError == null){
          	if (Boolean.valueOf(valida)){   	
          		logger.info(new StringBuilder("Se logro actualizar el id de la regla que se violo, para la transaccion: ").append((String)context.get(Key.TRANSACTION_ID)).toString());
          		
          	}else{   		
          		logger.warn(new StringBuilder("No fue posible actualizar el id de la regla que se violo, para la transaccion: ").append((String)context.get(Key.TRANSACTION_ID)).toString());
          	}
          	
          }else{
        	  logger.warn(new StringBuilder("Se produjo un error al intentar actualizar el id de la regla que se violo, para la transaccion: ").append((String)context.get(Key.TRANSACTION_ID)).append(" error ").append(codError).append("detalle ").append(msgError).toString());
        	  
          }       
        		

	}

}
