/*
 * Builds and sends an audit-register request for a recharge customer order, as one rule that
 * shares a mutable context map keyed by Key. makeDecision reads the inbound CustomerOrder from the
 * context. When FIRST_STEP is true, it maps the order's item, accounts, payment and party roles
 * onto a new service-side order with status STATUS1. Otherwise it sends a short STATUS2 update
 * carrying the TRANSACTION_ID that an earlier successful first step stored. In both branches the
 * response is classified as success, functional failure or technical error, and the outcome is
 * written back as EXCEPTION, EXCEPTION_CODE and EXCEPTION_DESCRIPTION keys alongside the returned
 * boolean. Remote-call failures and any other exception are caught, given technical codes and
 * passed to the injected error handler.
 */
package ve.com.digitel.rechargevalidationsolicitude.delegator;

import com.thoughtworks.xstream.XStream;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterRequest;
import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterResponse;
import ve.com.digitel.auditoryregisterservice.services.CustomerAccount;
import ve.com.digitel.auditoryregisterservice.services.ErrorMessage;
import ve.com.digitel.auditoryregisterservice.services.FunctionalMessage;
import ve.com.digitel.auditoryregisterservice.services.IpAddress;
import ve.com.digitel.auditoryregisterservice.services.Party;
import ve.com.digitel.auditoryregisterservice.services.PartyInteractionRole;
import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.CustomerOrder;
import ve.com.digitel.canonicalbusinessinteractionobjects.to.PartyRole;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;
import ve.com.digitel.rechargevalidationsolicitude.delegator.rules.AbstractRule;
import ve.com.digitel.rechargevalidationsolicitude.exceptions.IErrorHandler;
import ve.com.digitel.rechargevalidationsolicitude.proxy.AuditoryRegisterServiceProxy;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;
import ve.com.digitel.rechargevalidationsolicitude.util.Utils;

public class AuditoryRegisterServiceDelegator extends AbstractRule {

	private static final long serialVersionUID = 0L;

	private static Logger logger = BSSIntLogger.getBSSIntLogger(AuditoryRegisterServiceDelegator.class);

	/**
	 * Spring-injected handler that receives any exception caught in makeDecision together with the
	 * context, after the exception keys have already been put there.
	 */
	@Autowired
	private IErrorHandler<Map<Key, Object>> errorHandler = null;
	
	@Autowired
	private AuditoryRegisterServiceProxy auditoryRegisterServiceProxy;
	
	/**
	 * XStream serializer used only to render the request and response as XML in debug logs; every
	 * call sits inside an isDebugEnabled check, so serialization runs only when debug logging is
	 * on.
	 */
	@Autowired
	private XStream stream;

	/**
	 * Passes the rule name to AbstractRule unchanged.
	 */
	public AuditoryRegisterServiceDelegator(String name) {
		super(name);
	}
	
	/**
	 * Only logs the class name at info level; performs no other setup.
	 */
	public void init() {
		logger.info("Inicializando : "+ this.getClass().getName());
	}

	@Override
	public boolean makeDecision(Map<Key, Object> context) {
		if (logger.isDebugEnabled()) {
			logger.debug("Iniciando invocacion del delegador: "+AuditoryRegisterServiceDelegator.class.getSimpleName());
		}

		Boolean decision = null;
	
		try{
		
			CustomerOrder customerOrder = (CustomerOrder)context.get(Key.CUSTOMER_ORDER);
			
			// FIRST_STEP must be present and true to build the full request; absent or false
			// selects the status-update branch below. A key present with a null value fails on
			// unboxing and ends in the generic catch.
			if(context.containsKey(Key.FIRST_STEP) && (Boolean)context.get(Key.FIRST_STEP)){
				
				String idCustomerOrder = customerOrder.getId();
				// The inbound order is read by position: the first item, its first interaction
				// role (account id, plus the first payment's id, date and amount) and its second
				// role (account id kept as gsm). A missing item, role or payment throws
				// IndexOutOfBoundsException, which the generic catch turns into ERROR_TEC_01 with
				// decision false.
				String itemId = customerOrder.getCustomerOrderItem().get(0).getId();
				String funtionality = customerOrder.getCustomerOrderType();
				String userId = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0).getCustomerAccount().getId();
				String gsm = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(1).getCustomerAccount().getId();
				String paymentId = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0).getCustomerAccount().getPayment().get(0).getId();
				Calendar paymentDate = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0).getCustomerAccount().getPayment().get(0).getPaymentDate();
				Double amount = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0).getCustomerAccount().getPayment().get(0).getAmount();
				List<PartyRole> listPartyRole = customerOrder.getPartyInteractionRole().getPartyRole();
				Integer idTerminal = null;
				Integer idCommerce = null;
				Integer idInstitution = null;
				String networkNumber = null;
				Integer idChannel=null;
				String channelName=null;
				
				// Each inbound party role is matched, ignoring case, against role names read from
				// AppProperties; a role matching none is ignored, and when two roles share a name
				// the later one wins. Ids that are not found stay null and are still sent below.
				for (PartyRole partyRole : listPartyRole) {
					if(partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("CHANNEL"))){
						 idChannel = partyRole.getParty().getPartyId();
						 channelName = partyRole.getParty().getName();
					}
					if(partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("TERMINAL_PTF"))){
						idTerminal = partyRole.getParty().getPartyId();
					}
					if(partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("COMMERCE_PTF"))){
						idCommerce = partyRole.getParty().getPartyId();
					}
					if(partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("INSTITUTION_PTF"))){
						idInstitution = partyRole.getParty().getPartyId();
					}
					if(partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("IPADDRESS"))){
						// Only the first IP address of the matched role is used.
						networkNumber = partyRole.getIPAddress().get(0).getNetworkNumber();
					}
				}
							
				AuditoryRegisterRequest auditoryRegisterRequest = new AuditoryRegisterRequest();
				
				// The service-side types share simple names with the canonical ones, hence the
				// fully qualified names; the request is built from fresh objects rather than from
				// the inbound order.
				ve.com.digitel.auditoryregisterservice.services.CustomerOrder _customerOrder = getCustomerOrder();
				_customerOrder.setId(idCustomerOrder);
				_customerOrder.setPurchaseOrderNumber(null);
				_customerOrder.setCustomerOrderType(customerOrder.getCustomerOrderType());
				_customerOrder.setCustomerOrderStatus(AppProperties.getProperty("STATUS1"));
				
				ve.com.digitel.auditoryregisterservice.services.CustomerOrderItem customerOrderItem = getCustomerOrderItem();
				customerOrderItem.setId(itemId);
				
				// The item is added before its roles are appended through
				// getCustomerOrderItem().get(0) below, so this order of steps is required.
				_customerOrder.getCustomerOrderItem().add(customerOrderItem);
				
				ve.com.digitel.auditoryregisterservice.services.CustomerAccountInteractionRole customerAccountInteractionRole = getCustomerAccountInteractionRole();
				customerAccountInteractionRole.setInteractionRole(AppProperties.getProperty("BENEFICIARY"));
				CustomerAccount customerAccount = getCustomerAccount();
				customerAccount.setId(userId);
				
				ve.com.digitel.auditoryregisterservice.services.Payment payment = getPayment();
				payment.setId(paymentId);
				// BigDecimal.valueOf goes through Double.toString, so an amount of 10.1 is sent as
				// 10.1 rather than the long binary expansion new BigDecimal(10.1) would give; a
				// null amount fails on unboxing and ends in the generic catch.
				payment.setAmount(BigDecimal.valueOf(amount));
				payment.setPaymentDate(Utils.toXMLGregorianCalendar(paymentDate));
				
				customerAccount.getPayment().add(payment);
				
				customerAccountInteractionRole.setCustomerAccount(customerAccount);
				
				// The beneficiary role, carrying the payment, goes first and the affiliate role
				// with the gsm account and no payment goes second, matching the positions the
				// inbound roles were read from.
				_customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().add(customerAccountInteractionRole);
				
				// A new role and account are created instead of reusing the previous ones, which
				// are already in the list; changing them would alter the beneficiary entry.
				customerAccountInteractionRole = getCustomerAccountInteractionRole();
				customerAccountInteractionRole.setInteractionRole(AppProperties.getProperty("AFFILIATE"));
				customerAccount = getCustomerAccount();
				customerAccount.setId(gsm);
				customerAccountInteractionRole.setCustomerAccount(customerAccount);
				
				_customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().add(customerAccountInteractionRole);
				
				// Five party roles are always sent in a fixed order (terminal, channel, commerce,
				// institution, IP address), whatever order or subset arrived; only the channel
				// party carries a name.
				PartyInteractionRole partyInteractionRole = getPartyInteractionRole();
				
				ve.com.digitel.auditoryregisterservice.services.PartyRole partyRole = getPartyRole();
				partyRole.setName(AppProperties.getProperty("TERMINAL_PTF"));
								
				Party party = getParty();
				party.setPartyId(idTerminal);
				
				partyRole.setParty(party);
				partyInteractionRole.getPartyRole().add(partyRole);
				
				
				partyRole = getPartyRole();
				partyRole.setName(AppProperties.getProperty("CHANNEL"));
								
				party = getParty();
				party.setPartyId(idChannel);
				party.setName(channelName);
				partyRole.setParty(party);
				partyInteractionRole.getPartyRole().add(partyRole);
				
				partyRole = getPartyRole();
				partyRole.setName(AppProperties.getProperty("COMMERCE_PTF"));
				
				party = getParty();
				party.setPartyId(idCommerce);
				partyRole.setParty(party);
				partyInteractionRole.getPartyRole().add(partyRole);
				
				partyRole = getPartyRole();
				partyRole.setName(AppProperties.getProperty("INSTITUTION_PTF"));
				
				party = getParty();
				party.setPartyId(idInstitution);
				partyRole.setParty(party);
				partyInteractionRole.getPartyRole().add(partyRole);
				
				partyRole = getPartyRole();
				partyRole.setName(AppProperties.getProperty("IPADDRESS"));
				
				IpAddress ipAddress = new IpAddress();
				ipAddress.setNetworkNumber(networkNumber);	
				
				partyRole.getIPAddress().add(ipAddress);
				partyInteractionRole.getPartyRole().add(partyRole);
								
				_customerOrder.setPartyInteractionRole(partyInteractionRole);
				
				auditoryRegisterRequest.setCustomerOrder(_customerOrder);
				
				if (logger.isDebugEnabled()) {
					logger.debug("Resquet de auditoryRegisterService: " + stream.toXML(auditoryRegisterRequest));
				}
				
				// The only remote call of the first step; a WebServiceException raised here goes
				// to the first catch and yields ERROR_TEC_02.
				AuditoryRegisterResponse auditoryRegisterResponse = auditoryRegisterServiceProxy.executeAuditoryRegister(auditoryRegisterRequest);
				
				if (logger.isDebugEnabled()) {
					logger.debug("Response de auditoryRegisterService: " + stream.toXML(auditoryRegisterResponse));
				}
				
				// Success needs both no error message and a functional code equal, ignoring case,
				// to WSAR_SUCCESSFUL_CODE. A response with neither an error message nor a
				// functional message throws NullPointerException and ends in the generic catch.
				if(auditoryRegisterResponse.getCustomerOrder().getErrorMessage() == null && auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getCode().equalsIgnoreCase(AppProperties.getProperty("WSAR_SUCCESSFUL_CODE"))){
					logger.info("Respuesta exitosa reportada por AuditoryRegisterService: " + auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getCode() + ", " + auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getMessage());
					// FUNTIONALITY, PAYMENTDATE and TRANSACTION_ID are stored only on success; the
					// purchase order number returned here becomes TRANSACTION_ID, which the
					// second-step branch sends back.
					context.put(Key.FUNTIONALITY, funtionality);
					context.put(Key.PAYMENTDATE, paymentDate);
					context.put(Key.TRANSACTION_ID,auditoryRegisterResponse.getCustomerOrder().getPurchaseOrderNumber());
					decision = true;
				}
				else{
					decision = false;
					
					// An error message takes precedence over the functional message. Its code is
					// compared with WSAR_UNSUCCESSFUL_CODE only to choose the log wording, and the
					// message object is kept under ERROR_MESSAGE for the mapping below.
					if(auditoryRegisterResponse.getCustomerOrder().getErrorMessage() != null){
						if(auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getCode().equalsIgnoreCase(AppProperties.getProperty("WSAR_UNSUCCESSFUL_CODE"))){
							logger.error("Error tecnico reportado por AuditoryRegisterService : codigo = " + auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getCode() + " | mensaje = " + auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getMessage());
						}else{
							logger.error("Error de comunicacion reportado por AuditoryRegisterService : codigo = " + auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getCode() + " | mensaje = " + auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getMessage());
						}
						context.put(Key.ERROR_MESSAGE, auditoryRegisterResponse.getCustomerOrder().getErrorMessage());
					}else{
						context.put(Key.FUNCTIONAL_MESSAGE, auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage());
						logger.error("Falla funcional reportada por AuditoryRegisterService : codigo = " + auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getCode() + " | mensaje = " + auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getMessage());
					}
				}
			
				// Descriptions use a double lookup: the property ERROR_FUN_00 yields a code C, and
				// the description is the property named C. On success EXCEPTION is set to true
				// with code ERROR_FUN_00.
				if(decision){
					context.put(Key.EXCEPTION, true);
					context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_FUN_00"));
					context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_FUN_00")));
				}else if(context.containsKey(Key.FUNCTIONAL_MESSAGE)) {
					FunctionalMessage functionalMessage = (FunctionalMessage) context.get(Key.FUNCTIONAL_MESSAGE);
					context.put(Key.EXCEPTION, true);
					context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_FUN_02"));
					context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_FUN_02")));
					context.put(Key.EXCEPTION_CAUSE_CODE, functionalMessage.getCode());
					context.put(Key.EXCEPTION_CAUSE_MESSAGE, functionalMessage.getMessage());
					logger.error(functionalMessage.getCode() + "|" + functionalMessage.getMessage() + "|" + functionalMessage.getCauseCode() + "|" +functionalMessage.getCauseMessage());
				} else {
					// Only the technical-error case remains here. ERROR_MESSAGE was put above with
					// a non-null value, so the cast result is non-null. EXCEPTION is false and the
					// service trace is copied to EXCEPTION_TRACE.
					ErrorMessage errorMessage = (ErrorMessage) context.get(Key.ERROR_MESSAGE);
					String exceptionCode = null;
					// The technical code, in any case, maps to ERROR_TEC_01 and any other error code
					// maps to ERROR_TEC_02. The description is again looked up by the chosen code.
					if(errorMessage.getCode().equalsIgnoreCase(AppProperties.getProperty("WSAR_UNSUCCESSFUL_CODE"))){
						exceptionCode = AppProperties.getProperty("ERROR_TEC_01"); 
					}else{
						exceptionCode = AppProperties.getProperty("ERROR_TEC_02");
					}
					context.put(Key.EXCEPTION, false);
					context.put(Key.EXCEPTION_CODE, exceptionCode);
					context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(exceptionCode));
					context.put(Key.EXCEPTION_TRACE, errorMessage.getTrace());
					logger.error(errorMessage.getCode() + "|" + errorMessage.getMessage() + "|" + errorMessage.getTrace());
				}
				
			}
			else{
				// Second step, when FIRST_STEP is false or absent: only the order id, the stored
				// TRANSACTION_ID as purchase order number and status STATUS2 are sent. If no first
				// step has stored TRANSACTION_ID, the cast yields null and the purchase order
				// number is sent as null.
				AuditoryRegisterRequest auditoryRegisterRequest = new AuditoryRegisterRequest();
				ve.com.digitel.auditoryregisterservice.services.CustomerOrder _customerOrder = getCustomerOrder();
				_customerOrder.setId(customerOrder.getId());
				_customerOrder.setPurchaseOrderNumber((String)context.get(Key.TRANSACTION_ID));
				
				_customerOrder.setCustomerOrderStatus(AppProperties.getProperty("STATUS2"));
				
				auditoryRegisterRequest.setCustomerOrder(_customerOrder);
				
				if (logger.isDebugEnabled()) {
					logger.debug("Resquet de auditoryRegisterService: " + stream.toXML(auditoryRegisterRequest));
				}
				
				AuditoryRegisterResponse auditoryRegisterResponse = auditoryRegisterServiceProxy.executeAuditoryRegister(auditoryRegisterRequest);
				
				if (logger.isDebugEnabled()) {
					logger.debug("Response de auditoryRegisterService: " + stream.toXML(auditoryRegisterResponse));
				}
				
				// Uses the same success test as the first step; on success the service's
				// functional code and message are copied to RESPONSE_CODE and RESPONSE_MESSAGE.
				if(auditoryRegisterResponse.getCustomerOrder().getErrorMessage() == null && auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getCode().equalsIgnoreCase(AppProperties.getProperty("WSAR_SUCCESSFUL_CODE"))){
					if (logger.isDebugEnabled()) {
						logger.debug("Respuesta exitosa reportada por AuditoryRegisterService: " + auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getCode() + ", " + auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getMessage());
					}
					
					context.put(Key.RESPONSE_CODE, auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getCode());
					context.put(Key.RESPONSE_MESSAGE, auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getMessage());
					
					decision = true;
				}
				else{
					decision = false;
					
					// Failures are classified as in the first step, but logged at info level.
					if(auditoryRegisterResponse.getCustomerOrder().getErrorMessage() != null){
						if(auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getCode().equalsIgnoreCase(AppProperties.getProperty("WSAR_UNSUCCESSFUL_CODE"))){
							logger.info("Error tecnico reportado por AuditoryRegisterService : codigo = " + auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getCode() + " | mensaje = " + auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getMessage());
						}else{
							logger.info("Error de comunicacion reportado por AuditoryRegisterService : codigo = " + auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getCode() + " | mensaje = " + auditoryRegisterResponse.getCustomerOrder().getErrorMessage().getMessage());
						}
						context.put(Key.ERROR_MESSAGE, auditoryRegisterResponse.getCustomerOrder().getErrorMessage());
					}else{
						context.put(Key.FUNCTIONAL_MESSAGE, auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage());
						logger.info("Falla funcional reportada por AuditoryRegisterService : codigo = " + auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getCode() + " | mensaje = " + auditoryRegisterResponse.getCustomerOrder().getFunctionalMessage().getMessage());
					}
				}
			
			
			
				// Same outcome mapping as the first step, except that a functional failure maps to
				// ERROR_FUN_05 instead of ERROR_FUN_02.
				if(decision){
					context.put(Key.EXCEPTION, true);
					context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_FUN_00"));
					context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_FUN_00")));
				}else if(context.containsKey(Key.FUNCTIONAL_MESSAGE)) {
					FunctionalMessage functionalMessage = (FunctionalMessage) context.get(Key.FUNCTIONAL_MESSAGE);
					context.put(Key.EXCEPTION, true);
					context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_FUN_05"));
					context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_FUN_05")));
					context.put(Key.EXCEPTION_CAUSE_CODE, functionalMessage.getCode());
					context.put(Key.EXCEPTION_CAUSE_MESSAGE, functionalMessage.getMessage());
					logger.error(functionalMessage.getCode() + "|" + functionalMessage.getMessage() + "|" + functionalMessage.getCauseCode() + "|" +functionalMessage.getCauseMessage());
				} else {
					ErrorMessage errorMessage = (ErrorMessage) context.get(Key.ERROR_MESSAGE);
					String exceptionCode = null;
					if(errorMessage.getCode().equalsIgnoreCase(AppProperties.getProperty("WSAR_UNSUCCESSFUL_CODE"))){
						exceptionCode = AppProperties.getProperty("ERROR_TEC_01"); 
					}else{
						exceptionCode = AppProperties.getProperty("ERROR_TEC_02");
					}
					context.put(Key.EXCEPTION, false);
					context.put(Key.EXCEPTION_CODE, exceptionCode);
					context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(exceptionCode));
					context.put(Key.EXCEPTION_TRACE, errorMessage.getTrace());
					logger.error(errorMessage.getCode() + "|" + errorMessage.getMessage() + "|" + errorMessage.getTrace());
				}
			}
			
		}catch(WebServiceException e){
			// Web-service failures from either proxy call land here and map to ERROR_TEC_02 with
			// EXCEPTION false. The handler is called after these keys are set, so it sees them in
			// the context.
			decision = false;
			context.put(Key.EXCEPTION,false);
			context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_TEC_02"));
			context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_02")));
			errorHandler.handler(e, context);
		}catch(Exception e){
			// Any other exception maps to ERROR_TEC_01, including index, cast and null failures
			// from reading the inbound order or the response. If the error handler itself throws,
			// the exception leaves the method after the finally block has logged.
			decision = false;
			context.put(Key.EXCEPTION, false);
			context.put(Key.EXCEPTION_CODE, AppProperties.getProperty("ERROR_TEC_01"));
			context.put(Key.EXCEPTION_DESCRIPTION, AppProperties.getProperty(AppProperties.getProperty("ERROR_TEC_01")));
			errorHandler.handler(e, context);
		}finally
		{
			if (logger.isDebugEnabled()) {
				logger.debug("Finalizando ejecucion del delegador: "+AuditoryRegisterServiceDelegator.class.getSimpleName());
			}
		}
		
		return decision;
	}

	/**
	 * Each factory here returns a new, empty service object per call. That is what lets
	 * makeDecision reassign its locals and append distinct instances to the lists.
	 */
	private PartyInteractionRole getPartyInteractionRole() {
		return new PartyInteractionRole();
	}

	private ve.com.digitel.auditoryregisterservice.services.PartyRole getPartyRole() {
		return new ve.com.digitel.auditoryregisterservice.services.PartyRole();
	}

	private Party getParty() {
		return new Party();
	}

	private CustomerAccount getCustomerAccount() {
		return new CustomerAccount();
	}
	private ve.com.digitel.auditoryregisterservice.services.Payment getPayment() {
		return new ve.com.digitel.auditoryregisterservice.services.Payment();
	}
	private ve.com.digitel.auditoryregisterservice.services.CustomerAccountInteractionRole getCustomerAccountInteractionRole() {
		return new ve.com.digitel.auditoryregisterservice.services.CustomerAccountInteractionRole();
	}

	private ve.com.digitel.auditoryregisterservice.services.CustomerOrderItem getCustomerOrderItem() {
		return new ve.com.digitel.auditoryregisterservice.services.CustomerOrderItem();
	}

	private ve.com.digitel.auditoryregisterservice.services.CustomerOrder getCustomerOrder() {
		return new ve.com.digitel.auditoryregisterservice.services.CustomerOrder();
	}
	
}
