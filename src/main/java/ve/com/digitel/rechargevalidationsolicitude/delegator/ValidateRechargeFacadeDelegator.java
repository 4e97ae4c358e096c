/*
 * Validates a recharge against the remote recharge validation service and routes the context to
 * the next delegator based on the result. doExecute reads the first order item, its first account
 * role, its first payment and four party ids, which it matches by configured role names, from the
 * shared context. It rebuilds them into a service request and sends it through the proxy. A
 * successful reply marks the context and hands it to the audit delegator. A functional failure, an
 * error reply or any thrown exception writes exception codes and descriptions into the context and
 * hands it to the cancellation delegator instead.
 */
package ve.com.digitel.rechargevalidationsolicitude.delegator;

import com.thoughtworks.xstream.XStream;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.CustomerOrder;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.PartyRole;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;
import ve.com.digitel.rechargevalidationsolicitude.delegator.rules.AbstractAction;
import ve.com.digitel.rechargevalidationsolicitude.exceptions.IErrorHandler;
import ve.com.digitel.rechargevalidationsolicitude.proxy.ValidateRechargeFacadeProxy;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;
import ve.com.digitel.rechargevalidationsolicitude.util.Utils;
import ve.com.digitel.validaterechargefacade.services.CustomerAccount;
import ve.com.digitel.validaterechargefacade.services.ErrorMessage;
import ve.com.digitel.validaterechargefacade.services.FunctionalMessage;
import ve.com.digitel.validaterechargefacade.services.Party;
import ve.com.digitel.validaterechargefacade.services.PartyInteractionRole;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeRequest;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeResponse;

/**
 * A rule action created with a service id; all of the validation work happens in doExecute, and
 * init only writes a log line.
 */
public class ValidateRechargeFacadeDelegator extends AbstractAction {
	/** Identificador de versión para la serialización */
	private static final long serialVersionUID = 0L;
	/**
	 * Logger.
	 * */
	private static Logger logger = BSSIntLogger
			.getBSSIntLogger(ValidateRechargeFacadeDelegator.class);

	/** Manejador de excepciones de la comunicación con el servicio. */
	@Autowired
	private IErrorHandler<Map<Key, Object>> errorHandler = null;

	/**
	 * Sends the built request to the remote service; a WebServiceException it throws lands in the
	 * dedicated catch below.
	 */
	@Autowired
	private ValidateRechargeFacadeProxy validateRechargeFacadeProxy;

	/**
	 * Not autowired, so it has to be supplied through its setter before doExecute runs; a
	 * successful validation calls it.
	 */
	private AuditoryRegisterServiceDelegator auditoryRegisterServiceDelegator;

	/**
	 * Also supplied only through its setter; every non-success outcome, including both catch
	 * blocks, calls it.
	 */
	private RechargeValidationCancellationDelegator rechargeValidationCancellationDelegator;

	public void setAuditoryRegisterServiceDelegator(
			AuditoryRegisterServiceDelegator auditoryRegisterServiceDelegator) {
		this.auditoryRegisterServiceDelegator = auditoryRegisterServiceDelegator;
	}

	public void setRechargeValidationCancellationDelegator(
			RechargeValidationCancellationDelegator rechargeValidationCancellationDelegator) {
		this.rechargeValidationCancellationDelegator = rechargeValidationCancellationDelegator;
	}

	/**
	 * Used only to dump the request and response as XML when debug logging is on.
	 */
	@Autowired
	private XStream stream;

	public ValidateRechargeFacadeDelegator(String serviceId) {
		super(serviceId);
	}

	public void init() {
		logger.info("Inicializando : " + this.getClass().getName());
	}

	@Override
	public void doExecute(Map<Key, Object> context) {
		if (logger.isDebugEnabled()) {
			logger.debug("Iniciando invocacion del delegador: "
							+ ValidateRechargeFacadeDelegator.class
									.getSimpleName());
		}
		boolean decision = true;
		try {
			decision = false;
			CustomerOrder customerOrder = (CustomerOrder) context
					.get(Key.CUSTOMER_ORDER);
			String transactionId = (String) context.get(Key.TRANSACTION_ID);

			// Only the first order item, account role and payment are read; an empty list or a
			// null link throws here and is handled by the generic catch as ERROR_TEC_01.
			String customerOrderItemId = customerOrder.getCustomerOrderItem()
					.get(0).getId();
			String gsm = customerOrder.getCustomerOrderItem().get(0)
					.getCustomerAccountInteractionRole().get(0)
					.getCustomerAccount().getId();

			String paymentId = customerOrder.getCustomerOrderItem().get(0)
					.getCustomerAccountInteractionRole().get(0)
					.getCustomerAccount().getPayment().get(0).getId();
			Calendar paymentDate = customerOrder.getCustomerOrderItem().get(0)
					.getCustomerAccountInteractionRole().get(0)
					.getCustomerAccount().getPayment().get(0)
					.getPaymentDate();
			Double amount = customerOrder.getCustomerOrderItem().get(0)
					.getCustomerAccountInteractionRole().get(0)
					.getCustomerAccount().getPayment().get(0).getAmount();

			List<PartyRole> listPartyRole = customerOrder
					.getPartyInteractionRole().getPartyRole();

			Integer idTerminal = null;
			Integer idChannel = null;
			Integer idCommerce = null;
			Integer idInstitution = null;

			// Each role is checked against all four configured names, ignoring case. If two roles
			// share a name, the later one's id wins, and a name that never appears leaves its id
			// null. A role with a null name throws here.
			for (PartyRole partyRole : listPartyRole) {

				if (partyRole.getName().equalsIgnoreCase(
						AppProperties.getProperty("TERMINAL_PTF"))) {
					idTerminal = partyRole.getParty().getPartyId();
				}
				if (partyRole.getName().equalsIgnoreCase(
						AppProperties.getProperty("CHANNEL_PTF"))) {
					idChannel = partyRole.getParty().getPartyId();
				}
				if (partyRole.getName().equalsIgnoreCase(
						AppProperties.getProperty("COMMERCE_PTF"))) {
					idCommerce = partyRole.getParty().getPartyId();
				}
				if (partyRole.getName().equalsIgnoreCase(
						AppProperties.getProperty("INSTITUTION_PTF"))) {
					idInstitution = partyRole.getParty().getPartyId();
				}

			}

			// The service types are written fully qualified because their simple names clash with
			// the imported canonical CustomerOrder and PartyRole.
			ValidateRechargeFacadeRequest validateRechargeFacadeRequest = new ValidateRechargeFacadeRequest();
			ve.com.digitel.validaterechargefacade.services.CustomerOrder _customerOrder = new ve.com.digitel.validaterechargefacade.services.CustomerOrder();

			_customerOrder.setId(customerOrder.getId());
			// The service's purchase order number carries the transaction id from the context, not
			// anything from the canonical order.
			_customerOrder.setPurchaseOrderNumber(transactionId);
			ve.com.digitel.validaterechargefacade.services.CustomerOrderItem customerOrderItem = new ve.com.digitel.validaterechargefacade.services.CustomerOrderItem();
			customerOrderItem.setId(customerOrderItemId);

			_customerOrder.getCustomerOrderItem().add(customerOrderItem);

			ve.com.digitel.validaterechargefacade.services.CustomerAccountInteractionRole customerAccountInteractionRole = new ve.com.digitel.validaterechargefacade.services.CustomerAccountInteractionRole();

			// The account role sent is always the configured beneficiary role, whatever role the
			// incoming order used.
			customerAccountInteractionRole.setInteractionRole(AppProperties
					.getProperty("BENEFICIARY"));

			CustomerAccount customerAccount = new CustomerAccount();
			customerAccount.setId(gsm);

			ve.com.digitel.validaterechargefacade.services.Payment payment = new ve.com.digitel.validaterechargefacade.services.Payment();

			payment.setId(paymentId);
			payment.setAmount(amount);
			if (logger.isDebugEnabled()) {
				// The millisecond value is logged on both sides of the conversion, so any change
				// the conversion makes to the passed Calendar would show up in the log.
				logger.debug("Fecha antes: " + paymentDate.getTimeInMillis());
			}
			payment.setPaymentDate(Utils.toXMLGregorianCalendar(paymentDate));
			if (logger.isDebugEnabled()) {
				logger.debug("Fecha despues: " + paymentDate.getTimeInMillis());
			}
			customerAccount.getPayment().add(payment);
			customerAccountInteractionRole.setCustomerAccount(customerAccount);

			// get(0) is the item added just above, so the account role is nested under the single
			// outgoing item.
			_customerOrder.getCustomerOrderItem().get(0)
					.getCustomerAccountInteractionRole()
					.add(customerAccountInteractionRole);

			PartyInteractionRole partyInteractionRole = new PartyInteractionRole();
			// All four roles are always sent, in the fixed order terminal, channel, commerce,
			// institution, no matter the input order; a role that was missing in the input goes
			// out with a null party id.
			ve.com.digitel.validaterechargefacade.services.PartyRole partyRole = new ve.com.digitel.validaterechargefacade.services.PartyRole();
			partyRole.setName(AppProperties.getProperty("TERMINAL_PTF"));
			Party party = new Party();
			party.setPartyId(idTerminal);
			partyRole.setParty(party);
			partyInteractionRole.getPartyRole().add(partyRole);

			partyRole = new ve.com.digitel.validaterechargefacade.services.PartyRole();
			partyRole.setName(AppProperties.getProperty("CHANNEL_PTF"));
			party = new Party();
			party.setPartyId(idChannel);
			partyRole.setParty(party);
			partyInteractionRole.getPartyRole().add(partyRole);

			partyRole = new ve.com.digitel.validaterechargefacade.services.PartyRole();
			partyRole.setName(AppProperties.getProperty("COMMERCE_PTF"));
			party = new Party();
			party.setPartyId(idCommerce);
			partyRole.setParty(party);
			partyInteractionRole.getPartyRole().add(partyRole);

			partyRole = new ve.com.digitel.validaterechargefacade.services.PartyRole();
			partyRole
					.setName(AppProperties.getProperty("INSTITUTION_PTF"));
			party = new Party();
			party.setPartyId(idInstitution);
			partyRole.setParty(party);
			partyInteractionRole.getPartyRole().add(partyRole);

			_customerOrder.setPartyInteractionRole(partyInteractionRole);
			
			validateRechargeFacadeRequest.setCustomerOrder(_customerOrder);
			
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Resquet de validateRechargeFacade: ").append(stream.toXML(validateRechargeFacadeRequest)).toString());
			}

			ValidateRechargeFacadeResponse response = validateRechargeFacadeProxy.executeValidateRecharge(validateRechargeFacadeRequest);

			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Response de validateRechargeFacade: ").append(stream.toXML(response)).toString());
			}
			
			// Success needs both no error message and a functional code equal to the configured
			// success code. If both messages are null, getFunctionalMessage() throws and the
			// generic catch treats it as ERROR_TEC_01.
			if (response.getCustomerOrder().getErrorMessage() == null && response.getCustomerOrder().getFunctionalMessage().getCode().equalsIgnoreCase(AppProperties.getProperty("WSVR_SUCCESSFUL_CODE"))) {
				logger.info(new StringBuilder("Respuesta exitosa reportada por ValidateRechargeFacadeService: ").append(response.getCustomerOrder().getFunctionalMessage().getCode()).append(", ").append(response.getCustomerOrder().getFunctionalMessage().getMessage()).toString());
				//Prepara el contexto para el siguiente delegador
				context.put(Key.FIRST_STEP, false);
				//Indica que la validacion se ejecuto satisfactoriamente
				decision = true;
				
				// The audit delegator runs after FIRST_STEP is set to false, but before the
				// ERROR_FUN_00 keys below are written, so it does not see them.
				auditoryRegisterServiceDelegator.execute(context);

			} else {
				
				decision = false;
				// An error message always takes priority over a functional message. Whichever one
				// is present is stored under its own key, and that key alone decides the branch at
				// the containsKey check further down.
				if(response.getCustomerOrder().getErrorMessage() != null){
					// A code equal to the configured unsuccessful code is logged as technical and
					// any other code as communication; the same comparison later picks
					// ERROR_TEC_01 or ERROR_TEC_02.
					if(response.getCustomerOrder().getErrorMessage().getCode().equalsIgnoreCase(AppProperties.getProperty("WSVR_UNSUCCESSFUL_CODE"))){
						logger.error(new StringBuilder("Error tecnico reportado por ValidateRechargeFacadeService : codigo = ").append(response.getCustomerOrder().getErrorMessage().getCode()).append(" | mensaje = ").append(response.getCustomerOrder().getErrorMessage().getMessage()).toString());					
					} else{
						logger.error(new StringBuilder("Error de comunicacion reportado por ValidateRechargeFacadeService : codigo = ").append(response.getCustomerOrder().getErrorMessage().getCode()).append(" | mensaje = ").append(response.getCustomerOrder().getErrorMessage().getMessage()).toString());
					}
					context.put(Key.ERROR_MESSAGE, response.getCustomerOrder().getErrorMessage());
				} else{
					context.put(Key.FUNCTIONAL_MESSAGE, response.getCustomerOrder().getFunctionalMessage());
					logger.error(new StringBuilder("Falla funcional reportada por ValidateRechargeFacadeService : codigo = ").append(response.getCustomerOrder().getFunctionalMessage().getCode()).append(" | mensaje = ").append(response.getCustomerOrder().getFunctionalMessage().getMessage()).toString());
				}				
			}

			// Only the success branch leaves decision true here, so only success takes this early
			// return and skips cancellation.
			if (decision) {
				context.put(Key.EXCEPTION, true);
				context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_FUN_00"));
				// The code's value is then used as a property key to fetch its description; the
				// same two-step lookup is used for every exception code in this method.
				context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_FUN_00")));
				return;
			}

			// From here on only failure replies are handled, and all of them end with the
			// cancellation call.
			decision = true;
			
			//Almacena en el contexto la regla a ejecutar (la cual no existe, por eso es enviada como null)
			context.put(Key.BUSINESS_RULE_ID, null);
			context.put(Key.RULE_NOTIFICACION, AppProperties.getProperty("RULE_NOTIFICACION"));
			// The functional branch sets EXCEPTION to true and the technical branch sets it to
			// false, so the flag tells later steps which kind of failure occurred.
			if (context.containsKey(Key.FUNCTIONAL_MESSAGE)) {
				// Es un error funcional
				FunctionalMessage functionalMessage = (FunctionalMessage) context.get(Key.FUNCTIONAL_MESSAGE);

				context.put(Key.EXCEPTION, true);
				context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_FUN_04"));
				context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_FUN_04")));
				String message = null;
				// The trimmed code is compared case-insensitively with each configured code. The
				// text comes from using the configured code's value as a property key. If no code
				// matches, the service's own message is kept, or a fixed text when it is empty.
				if(functionalMessage.getCode().trim().equalsIgnoreCase(AppProperties.getProperty("WSVR_CODE_05"))){
					message = AppProperties.getProperty(AppProperties.getProperty("WSVR_CODE_05"));
				} else if(functionalMessage.getCode().trim().equalsIgnoreCase(AppProperties.getProperty("WSVR_CODE_07"))){
					message = AppProperties.getProperty(AppProperties.getProperty("WSVR_CODE_07"));
				} else if(functionalMessage.getCode().trim().equalsIgnoreCase(AppProperties.getProperty("WSVR_CODE_09"))){
					message = AppProperties.getProperty(AppProperties.getProperty("WSVR_CODE_09"));
				} else if(functionalMessage.getCode().trim().equalsIgnoreCase(AppProperties.getProperty("WSVR_CODE_13"))){
					message = AppProperties.getProperty(AppProperties.getProperty("WSVR_CODE_13"));
				} else if(functionalMessage.getCode().trim().equalsIgnoreCase(AppProperties.getProperty("WSVR_CODE_16"))){
					message = AppProperties.getProperty(AppProperties.getProperty("WSVR_CODE_16"));
				} else if(functionalMessage.getCode().trim().equalsIgnoreCase(AppProperties.getProperty("WSVR_CODE_19"))){
					message = AppProperties.getProperty(AppProperties.getProperty("WSVR_CODE_19"));
				} else if(functionalMessage.getCode().trim().equalsIgnoreCase(AppProperties.getProperty("WSVR_CODE_99"))){
					message = AppProperties.getProperty(AppProperties.getProperty("WSVR_CODE_99"));
				} else if(functionalMessage.getMessage() == null || functionalMessage.getMessage().length() == 0){
					message = "Respuesta desconocida de ValidateRechargeFacade.";
				} else {
					message = functionalMessage.getMessage();
				}
				
				// The cause code is stored as the service returned it, untrimmed, even though the
				// matching above compared the trimmed value.
				context.put(Key.EXCEPTION_CAUSE_CODE, functionalMessage.getCode());
				context.put(Key.EXCEPTION_CAUSE_MESSAGE, message);				
				
				// String.valueOf lets a null code start the pipe-separated log line without
				// throwing; the other parts are appended as they are, nulls included.
				logger.error(new StringBuilder(String.valueOf(functionalMessage.getCode())).append("|").append(functionalMessage.getMessage()).append("|").append(functionalMessage.getCauseCode()).append("|").append(message).toString());
			} else {
				// Es un error tecnico
				ErrorMessage errorMessage = (ErrorMessage) context.get(Key.ERROR_MESSAGE);
				String exceptionCode = null;
				// Like the comparison that chose the log text above, this one ignores case.
				if (errorMessage.getCode().equalsIgnoreCase(
						AppProperties.getProperty("WSVR_UNSUCCESSFUL_CODE"))) {
					exceptionCode = AppProperties.getProperty("ERROR_TEC_01");
				} else {
					exceptionCode = AppProperties.getProperty("ERROR_TEC_02");
				}
				// Technical failures are flagged false, unlike functional ones, and also carry the
				// service's trace under EXCEPTION_TRACE.
				context.put(Key.EXCEPTION, false);
				context.put(Key.EXCEPTION_CODE, exceptionCode);
				context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(exceptionCode));
				context.put(Key.EXCEPTION_TRACE, errorMessage.getTrace());
				logger.error(new StringBuilder(String.valueOf(errorMessage.getCode())).append("|").append(errorMessage.getMessage()).append("|").append(errorMessage.getTrace()).toString());
			}
			
			//Llama al delegador de cancelacion
			rechargeValidationCancellationDelegator.execute(context);
		} catch (WebServiceException ws) {
			decision = true;
			
			//Error técnico de comunicación con el servicio
			//Almacena en el contexto la regla a ejecutar (la cual no existe, por eso es enviada como null)
			context.put(Key.BUSINESS_RULE_ID, null);
			context.put(Key.RULE_NOTIFICACION, AppProperties.getProperty("RULE_NOTIFICACION"));
			context.put(Key.EXCEPTION, false);
			context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_TEC_02"));
			context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_02")));
			// The error handler runs after the exception keys are written, so it gets the prepared
			// context, and cancellation then runs with whatever the handler added.
			errorHandler.handler(ws, context);
			rechargeValidationCancellationDelegator.execute(context);
		} catch (Exception e) {
			decision = true;
			
			//Es error técnico
			context.put(Key.BUSINESS_RULE_ID, null);
			context.put(Key.RULE_NOTIFICACION, AppProperties.getProperty("RULE_NOTIFICACION"));
			context.put(Key.EXCEPTION, false);
			context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_TEC_01"));
			context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_01")));
			
			errorHandler.handler(e, context);
			
			rechargeValidationCancellationDelegator.execute(context);
			
		} finally {
			// This debug line runs on every path, including the early return after a successful
			// validation.
			if (logger.isDebugEnabled()) {
				logger.debug("Finalizando ejecucion del delegador: "
								+ ValidateRechargeFacadeDelegator.class
										.getSimpleName());
			}
		}
	}
}
