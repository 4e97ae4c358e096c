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
import ve.com.digitel.rechargevalidationcancellation.services.CustomerAccount;
import ve.com.digitel.rechargevalidationcancellation.services.ErrorMessage;
import ve.com.digitel.rechargevalidationcancellation.services.FunctionalMessage;
import ve.com.digitel.rechargevalidationcancellation.services.Party;
import ve.com.digitel.rechargevalidationcancellation.services.PartyInteractionRole;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationRequest;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationResponse;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;
import ve.com.digitel.rechargevalidationsolicitude.delegator.rules.AbstractRule;
import ve.com.digitel.rechargevalidationsolicitude.exceptions.IErrorHandler;
import ve.com.digitel.rechargevalidationsolicitude.proxy.RechargeValidationCancellationProxy;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;
import ve.com.digitel.rechargevalidationsolicitude.util.Utils;

/**
 * Este delegador invoca al servicio rechargeValidationCancellation del PTF para cancelar la solicitud de la orden.
 */
@SuppressWarnings("unchecked")
public class RechargeValidationCancellationDelegator extends AbstractRule {

    /**
     * Constante que define un identificador de serializacion.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Constante que define un identificador de logger.
     */
    private static Logger logger = BSSIntLogger.getBSSIntLogger(RechargeValidationCancellationDelegator.class);

    /**
     * Manejador de errores del delegador.
     */
    @Autowired
    private IErrorHandler<Map<Key, Object>> errorHandler = null;

    /**
     * This proxy performs the actual web service call, and its exceptions are caught in
     * makeDecision.
     */
    @Autowired
    private RechargeValidationCancellationProxy rechargeValidationCancellationProxy;

    /**
     * XStream is used here only to render the request and the response as XML in debug logs.
     */
    @Autowired
    private XStream stream;

    /**
     * Constructor
     *
     * @param name
     */
    public RechargeValidationCancellationDelegator(String name) {
        // The name is passed unchanged to AbstractRule.
        super(name);
    }

    /**
     * Registra en el log la inicializacion del delegador.
     */
    public void init() {
        logger.info(new StringBuilder("Inicializando : ").append(this.getClass().getName()).toString());
    }

    /**
     * Metodo encargado de tomar la decision a partir del valor del delegador.
     *
     * @see AbstractRule#makeDecision(Map)
     */
    @Override
    public boolean makeDecision(Map<Key, Object> context) {

        if (logger.isDebugEnabled()) {
            logger.debug("Iniciando invocacion del delegador: RechargeValidationCancellationDelegator");
        }

        Boolean decision = null;
        try {

            // Variables
            decision = false;
            // The rule id may be stored as any object and is sent as its toString text. When the
            // key is absent, the cause code is null.
            String businessRuleId = context.get(Key.BUSINESS_RULE_ID) != null ? context.get(
                    Key.BUSINESS_RULE_ID).toString() : null;
            // A non-String value under RULE_NOTIFICACION throws a ClassCastException, which is
            // handled by the generic catch.
            String ruleNotificacion = ((String) context.get(Key.RULE_NOTIFICACION));
            CustomerOrder customerOrder = (CustomerOrder) context.get(Key.CUSTOMER_ORDER);

            // Se obtiene el nro de transaccion para ser utilizado como purchageOrderNumber
            String transactionId = (String) context.get(Key.TRANSACTION_ID);
            // This chain requires that the order has at least one item, that the first item has at
            // least one account role, and that its account holds at least one payment. Missing or
            // empty levels throw, and the catch at the end hands the error to the error handler.
            // The same first payment also supplies the id, the amount and the date that are read
            // below.
            Calendar paymentDate = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0)
                    .getCustomerAccount().getPayment().get(0).getPaymentDate();
            String itemId = customerOrder.getCustomerOrderItem().get(0).getId();
            String paymentId = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0)
                    .getCustomerAccount().getPayment().get(0).getId();
            String gsm = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0)
                    .getCustomerAccount().getId();
            Double amount = customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(0)
                    .getCustomerAccount().getPayment().get(0).getAmount();
            logger.error(new StringBuilder("Cancelando solicitud: ").append(transactionId).append(
                    " a traves de RechargeValidationCancellation").toString());

            // Obtengo los party de la orden
            List<PartyRole> listPartyRole = customerOrder.getPartyInteractionRole().getPartyRole();
            // Each id stays null when no party role carries the matching name. The request still
            // sends all four roles, with a null party id. When several roles share a name, the
            // last one in the list wins.
            Integer idTerminal = null;
            Integer idChannel = null;
            Integer idCommerce = null;
            Integer idInstitution = null;
            // Each role name is compared, ignoring case, against all four property values. A role
            // whose name or party is null throws inside the loop.
            for (PartyRole partyRole : listPartyRole) {

                // Se obtiene el id del terminal
                if (partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("TERMINAL_PTF"))) {
                    idTerminal = partyRole.getParty().getPartyId();
                }

                // Se obtiene el id del channel
                if (partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("CHANNEL_PTF"))) {
                    idChannel = partyRole.getParty().getPartyId();
                }

                // Se obtiene el id del commerce
                if (partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("COMMERCE_PTF"))) {
                    idCommerce = partyRole.getParty().getPartyId();
                }

                // Se obtiene el id del institution
                if (partyRole.getName().equalsIgnoreCase(AppProperties.getProperty("INSTITUTION_PTF"))) {
                    idInstitution = partyRole.getParty().getPartyId();
                }

            }

            // Se construye Cuerpo del Mensaje
            // Se crea el body del mensaje
            RechargeValidationCancellationRequest request = new RechargeValidationCancellationRequest();
            // The request uses the web service types, which share simple names with the imported
            // canonical types, so they are written fully qualified here.
            ve.com.digitel.rechargevalidationcancellation.services.CustomerOrder _customerOrder = new ve.com.digitel.rechargevalidationcancellation.services.CustomerOrder();
            // Se le pone el Id a la orden
            _customerOrder.setId(customerOrder.getId());
            // Se le pone purchageOrderNumber -> TransactionId
            _customerOrder.setPurchaseOrderNumber(transactionId);
            // Se le pone el status a la orden, status3
            _customerOrder.setCustomerOrderStatus(AppProperties.getProperty("STATUS3"));
            // Se le pone la fecha del pago a interactionDate
            _customerOrder.setInteractionDate(Utils.toXMLGregorianCalendar(paymentDate));
            // Se crea el customerOrderItem y se le pone Id del item de la orden
            ve.com.digitel.rechargevalidationcancellation.services.CustomerOrderItem customerOrderItem = new ve.com.digitel.rechargevalidationcancellation.services.CustomerOrderItem();
            customerOrderItem.setId(itemId);
            customerOrderItem.setId(customerOrder.getCustomerOrderItem().get(0).getId());
            // Se le pone el action al customerOrderItem con cadena vacia
            customerOrderItem.setAction("");
            // Se le pone el customerOrderType igual al que tiene la orden
            _customerOrder.setCustomerOrderType(customerOrder.getCustomerOrderType());
            // Se crea el customerAccountInteractionRole y se le pone como interactionRole el propiedades BENEFICIARY
            ve.com.digitel.rechargevalidationcancellation.services.CustomerAccountInteractionRole customerAccountInteractionRole = new ve.com.digitel.rechargevalidationcancellation.services.CustomerAccountInteractionRole();
            // The first account role sent is BENEFICIARY. It carries the subscriber account and
            // its payment. The second role sent is AFFILIATE and carries only an account id.
            customerAccountInteractionRole.setInteractionRole(AppProperties.getProperty("BENEFICIARY"));
            // Se crea CustomerAccount
            CustomerAccount customerAccount = new CustomerAccount();
            // Se le pone el GSM-> BENEFICIARY
            customerAccount.setId(gsm);
            // Se crea el pago y se le pone el Id del pago
            ve.com.digitel.rechargevalidationcancellation.services.Payment payment = new ve.com.digitel.rechargevalidationcancellation.services.Payment();
            // The payment date is converted twice, once for the order interaction date and once
            // for the payment. Both conversions use the same source Calendar.
            payment.setId(paymentId);
            // Se le pone el monto del pago
            payment.setAmount(amount);
            // Se pone al paymentDate la fecha del pago y se le añade el pago a customerAccount
            payment.setPaymentDate(Utils.toXMLGregorianCalendar(paymentDate));
            customerAccount.getPayment().add(payment);
            // Se le añade al customerAccountInteractionRole el customerAccount
            customerAccountInteractionRole.setCustomerAccount(customerAccount);
            // Se le añade al customerOrderItem el customerAccountInteractionRole
            customerOrderItem.getCustomerAccountInteractionRole().add(customerAccountInteractionRole);
            // Se crea un segundo customerAccountInteractionRole y se le pone como interactionRole el propiedades
            // AFFILIATE
            customerAccountInteractionRole = new ve.com.digitel.rechargevalidationcancellation.services.CustomerAccountInteractionRole();
            // The affiliate account id is read from the second account role (index 1) of the first
            // item. An order whose first item has only one role throws here and ends in the error
            // handler.
            customerAccountInteractionRole.setInteractionRole(AppProperties.getProperty("AFFILIATE"));
            // Se crea customerAccount de este account
            customerAccount = new CustomerAccount();
            // Se le pone el id del customerAccount del segundo customerAccountInteractionRole del primer item de la
            // orden (GSM -> AFFILIATE)
            customerAccount.setId(customerOrder.getCustomerOrderItem().get(0).getCustomerAccountInteractionRole().get(1)
                    .getCustomerAccount().getId());
            // Se le pone el customerAccount al segundo customerAccountInteractionRole
            customerAccountInteractionRole.setCustomerAccount(customerAccount);
            // Se le añade al customerOrderItem el customerAccountInteractionRole
            customerOrderItem.getCustomerAccountInteractionRole().add(customerAccountInteractionRole);
            // Se crea el partY interactionRole
            PartyInteractionRole partyInteractionRole = new PartyInteractionRole();
            // Se le añade al partY interactionRole el partyRole con el TERMINAL_PTF
            ve.com.digitel.rechargevalidationcancellation.services.PartyRole partyRole = new ve.com.digitel.rechargevalidationcancellation.services.PartyRole();
            // The four party roles are always sent in this fixed order (terminal, channel,
            // commerce, institution), whatever order they had in the source order.
            partyRole.setName(AppProperties.getProperty("TERMINAL_PTF"));
            Party party = new Party();
            party.setPartyId(idTerminal);
            partyRole.setParty(party);
            partyInteractionRole.getPartyRole().add(partyRole);
            // Se le añade al partY interactionRole el partyRole con el CHANNEL_PTF
            partyRole = new ve.com.digitel.rechargevalidationcancellation.services.PartyRole();
            partyRole.setName(AppProperties.getProperty("CHANNEL_PTF"));
            party = new Party();
            party.setPartyId(idChannel);
            partyRole.setParty(party);
            partyInteractionRole.getPartyRole().add(partyRole);
            // Se le añade al partY interactionRole el partyRole con el COMMERCE_PTF
            partyRole = new ve.com.digitel.rechargevalidationcancellation.services.PartyRole();
            partyRole.setName(AppProperties.getProperty("COMMERCE_PTF"));
            party = new Party();
            party.setPartyId(idCommerce);
            partyRole.setParty(party);
            partyInteractionRole.getPartyRole().add(partyRole);
            // Se le añade al partY interactionRole el partyRole con el INSTITUTION_PTF
            partyRole = new ve.com.digitel.rechargevalidationcancellation.services.PartyRole();
            partyRole.setName(AppProperties.getProperty("INSTITUTION_PTF"));
            party = new Party();
            party.setPartyId(idInstitution);
            partyRole.setParty(party);
            partyInteractionRole.getPartyRole().add(partyRole);
            // Se le añade al _customerOrder el customerOrderItem
            _customerOrder.getCustomerOrderItem().add(customerOrderItem);
            // Se le añade al _customerOrder el partyInteractionRole
            _customerOrder.setPartyInteractionRole(partyInteractionRole);
            // Se crea el functionalMessage con el code y message de EXCEPTION_CODE y EXCEPTION_DESCRIPTION, y la causa
            // de BUSINESS_RULE_ID y RULE_NOTIFICACION
            FunctionalMessage _functionalMessage = new FunctionalMessage();
            // The code and message come from the exception entries already in the context. When
            // those entries are absent, they are sent as null.
            _functionalMessage.setCode((String) context.get(Key.EXCEPTION_CODE));
            _functionalMessage.setMessage((String) context.get(Key.EXCEPTION_DESCRIPTION));
            _functionalMessage.setCauseCode(businessRuleId);
            _functionalMessage.setCauseMessage(ruleNotificacion);
            // Se le añade al _customerOrder el functionalMessage
            _customerOrder.setFunctionalMessage(_functionalMessage);
            // Se le añade al request el _customerOrder
            request.setCustomerOrder(_customerOrder);

            // The guard keeps XStream from serializing the request when debug logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("Resquet de rechargeValidationCancellation: ").append(
                        stream.toXML(request)).toString());
            }

            // Invoco al servicio rechargeValidationCancellation de PTF mediante el proxy
            RechargeValidationCancellationResponse response = rechargeValidationCancellationProxy
                    .executeRechargeValidationCancellation(request);

            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("Response de rechargeValidationCancellation: ").append(
                        stream.toXML(response)).toString());
            }

            // A response counts as successful only when it has no error message and its functional
            // code matches WSRVC_SUCCESSFUL_CODE, ignoring case. If both messages are null,
            // reading the functional code throws and the exception is handled by the catch below.
            boolean failDelegator = false;
            // Si el rechargeValidationCancellation es exitoso se registra la respuesta en el log
            if (response.getCustomerOrder().getErrorMessage() == null
                    && response.getCustomerOrder().getFunctionalMessage().getCode().equalsIgnoreCase(
                            AppProperties.getProperty("WSRVC_SUCCESSFUL_CODE"))) {

                logger.info(new StringBuilder("Respuesta exitosa reportada por RechargeValidationCancellationService: ")
                        .append(response.getCustomerOrder().getFunctionalMessage().getCode()).append(", ").append(
                                response.getCustomerOrder().getFunctionalMessage().getMessage()).toString());

            }
            // Si el rechargeValidationCancellation falla por codigo error tecnico o error de comunicacion, se logea el
            // fallo
            else {

                // Con esta bandera se logea si el flujo de rechargeValidationCancellation por PTF es exitoso o fallido
                failDelegator = true;

                // An error message takes precedence over the functional message. An error code
                // equal to WSRVC_UNSUCCESSFUL_CODE (ignoring case) is logged as a technical error,
                // and any other code is logged as a communication error.
                if (response.getCustomerOrder().getErrorMessage() != null) {
                    if (response.getCustomerOrder().getErrorMessage().getCode().equalsIgnoreCase(
                            AppProperties.getProperty("WSRVC_UNSUCCESSFUL_CODE"))) {
                        logger
                                .error(new StringBuilder(
                                        "Error tecnico reportado por RechargeValidationCancellationService : codigo = ")
                                        .append(response.getCustomerOrder().getErrorMessage().getCode()).append(
                                                " | mensaje = ").append(
                                                response.getCustomerOrder().getErrorMessage().getMessage()).toString());
                    } else {
                        logger
                                .error(new StringBuilder(
                                        "Error de comunicacion reportado por RechargeValidationCancellationService : codigo = ")
                                        .append(response.getCustomerOrder().getErrorMessage().getCode()).append(
                                                " | mensaje = ").append(
                                                response.getCustomerOrder().getErrorMessage().getMessage()).toString());
                    }
                    // The error message is stored in the shared context under ERROR_MESSAGE, so
                    // that holders of the map can read the failure.
                    context.put(Key.ERROR_MESSAGE, response.getCustomerOrder().getErrorMessage());
                } else {
                    // Si el rechargeValidationCancellation falla por failureCode funcional, se logea el fallo
                    context.put(Key.FUNCTIONAL_MESSAGE, response.getCustomerOrder().getFunctionalMessage());
                    logger.error(new StringBuilder("Falla funcional reportada por RechargeValidationCancellationService : codigo = ").append(response.getCustomerOrder().getFunctionalMessage().getCode()).append(
                                    " | mensaje = ").append(
                                    response.getCustomerOrder().getFunctionalMessage().getMessage()).toString());
                }
            }

            // En caso de fallo en el flujo del servicio imprime log de fallo
            if (failDelegator) {
                // Functional failures are logged as code|message|causeCode|causeMessage, and error
                // messages as code|message|trace.
                if (context.containsKey(Key.FUNCTIONAL_MESSAGE)) {
                    FunctionalMessage functionalMessage = (FunctionalMessage) context.get(Key.FUNCTIONAL_MESSAGE);
                    logger.error(new StringBuilder().append(functionalMessage.getCode()).append("|").append(
                            functionalMessage.getMessage()).append("|").append(functionalMessage.getCauseCode()).append(
                            "|").append(functionalMessage.getCauseMessage()).toString());
                } else {
                    ErrorMessage errorMessage = (ErrorMessage) context.get(Key.ERROR_MESSAGE);
                    // Si el failureCode es error tecnico se toma el codigo de error tecnico
                    String exceptionCode = null;
                    if (errorMessage.getCode().equalsIgnoreCase(AppProperties.getProperty("WSRVC_UNSUCCESSFUL_CODE"))) {
                        exceptionCode = AppProperties.getProperty("ERROR_TEC_01");
                    }
                    // Si el failureCode es de error de conectividad se toma el codigo de error de conectividad
                    else {
                        exceptionCode = AppProperties.getProperty("ERROR_TEC_02");
                    }
                    logger.error(new StringBuilder().append(errorMessage.getCode()).append("|").append(
                            errorMessage.getMessage()).append("|").append(errorMessage.getTrace()).toString());
                }
            }
        }  catch (WebServiceException e) {
            // Web service faults raised by the proxy are passed to the error handler together with
            // the context, and decision stays false.
            decision = false;
            this.errorHandler.handler(e, context);
        }

        catch (Exception e) {
            // Any other exception also goes to the error handler, including the index and null
            // errors caused by an incomplete order.
            decision = false;
            this.errorHandler.handler(e, context);
        } finally {
            // This runs whether the call succeeded, failed functionally, or threw.
            if (logger.isDebugEnabled()) {
                logger.debug("Finalizando ejecucion del delegador: RechargeValidationCancellationDelegator");
            }
        }

        // Nothing assigns true to decision, so this returns false on every path. The
        // outcome of the call reaches the caller through the ERROR_MESSAGE and FUNCTIONAL_MESSAGE
        // entries in the context and through the log.
        return decision;
    }
}
