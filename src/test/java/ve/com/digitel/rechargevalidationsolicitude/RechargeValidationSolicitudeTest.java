/*
 * Exercises the service end to end. Each test posts a SOAP request built from an example order,
 * then checks the functional or error message in the answer and, on a failure, the cancellation
 * sent for that order. Expected codes and messages come from the service's properties, often
 * through two lookups: the first gives a code, and the second gives the message that code names.
 * Some tests change the running system first, by swapping a field in a Spring bean, stopping the
 * database or unpublishing the facade endpoint, and then restore it in a finally block so later
 * tests see it intact.
 */
package ve.com.digitel.rechargevalidationsolicitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ve.com.digitel.rechargevalidationsolicitude.ServiceFixture.bean;
import static ve.com.digitel.rechargevalidationsolicitude.ServiceFixture.example;
import static ve.com.digitel.rechargevalidationsolicitude.ServiceFixture.post;
import static ve.com.digitel.rechargevalidationsolicitude.ServiceFixture.text;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebService;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.ws.WebServiceException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import stubs.StubsLauncher;
import stubs.ValidateRechargeFacadeStub;
import ve.com.digitel.rechargevalidationcancellation.services.CustomerOrder;
import ve.com.digitel.rechargevalidationsolicitude.delegator.BusinessRulesValidateDelegator;
import ve.com.digitel.rechargevalidationsolicitude.proxy.ValidateRechargeFacadeProxy;
import ve.com.digitel.rechargevalidationsolicitude.sp.BusinessRuleSP;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeRequest;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeResponse;

/**
 * One test a job of the service, each through the published SOAP endpoint and the stand-ins.
 */
public class RechargeValidationSolicitudeTest {

    /**
     * Runs once for the whole class, so every test shares the endpoints that ServiceFixture.start
     * publishes, along with any state a test changes.
     */
    @BeforeClass
    public static void start() throws Exception {
        ServiceFixture.start();
    }

    private static String property(String key) {
        return AppProperties.getProperty(key);
    }

    private static void assertFunctional(Document answer, String key, String causeCode, String causeMessage)
            throws Exception {
        // The code goes through the properties while causeCode and causeMessage are compared
        // literally, so callers pass the resolved value where a cause message is itself
        // configured.
        assertEquals(property(key), text(answer, "functionalMessage/code"));
        assertEquals(causeCode, text(answer, "functionalMessage/causeCode"));
        assertEquals(causeMessage, text(answer, "functionalMessage/causeMessage"));
    }

    private static void assertError(Document answer, String key) throws Exception {
        assertEquals(property(key), text(answer, "errorMessage/code"));
        // Two lookups: the key gives the error code, and that code is itself a key whose value is
        // the expected message. For example, ERROR_TEC_02 gives a code C, and property C gives the
        // text.
        assertEquals(property(property(key)), text(answer, "errorMessage/message"));
    }

    /** The example under another order id, so that its cancellation can be told apart. */
    private static String order(String id) throws Exception {
        // Replaces every occurrence of the example's id, so each test's cancellation carries its
        // own id and can be matched to the request that caused it.
        return example().replace("ORD-1001", id);
    }

    /** Asserts that the last cancellation sent is the order's, with the answer's code. */
    private static CustomerOrder assertCancelled(String id, String key) {
        // Reads the last cancellation received, so it must be called right after the post under
        // test and before any other request that could cancel.
        CustomerOrder cancelled = StubsLauncher.CANCELLATION.lastCancellation();
        assertEquals(id, cancelled.getId());
        // Every cancellation is expected to carry status STATUS3, whatever the reason for it.
        assertEquals(property("STATUS3"), cancelled.getCustomerOrderStatus());
        assertEquals(property(key), cancelled.getFunctionalMessage().getCode());
        return cancelled;
    }

    @Test
    public void validRechargeIsApproved() throws Exception {
        Document answer = post(example());

        assertEquals("ORD-1001", text(answer, "id"));
        assertFunctional(answer, "ERROR_FUN_00", "", "");
        assertEquals(property(property("ERROR_FUN_00")), text(answer, "functionalMessage/message"));
        String transactionId = text(answer, "purchaseOrderNumber");
        // The answer's purchaseOrderNumber is the transaction id under which the register recorded
        // the order, and an approved order must end with status STATUS2 there.
        assertEquals(property("STATUS2"), StubsLauncher.AUDITORY_REGISTER.status(transactionId));
    }

    @Test
    public void blockedGsmIsRefusedAndCancelled() throws Exception {
        Document answer = post(order("ORD-GSM").replace("04121234567", "04140000001"));

        assertFunctional(answer, "ERROR_FUN_03", "1", "RECHAZAR");
        assertEquals("El GSM beneficiario esta bloqueado", text(answer, "functionalMessage/message"));
        CustomerOrder cancelled = assertCancelled("ORD-GSM", "ERROR_FUN_03");
        assertEquals("1", cancelled.getFunctionalMessage().getCauseCode());
        assertEquals("SMS", cancelled.getFunctionalMessage().getCauseMessage());
        // Compares instants in milliseconds rather than the calendar objects, so the same moment
        // written with another offset or precision still matches.
        assertEquals(DatatypeFactory.newInstance().newXMLGregorianCalendar("2026-12-18T10:30:00.000-04:00")
                .toGregorianCalendar().getTimeInMillis(),
                cancelled.getInteractionDate().toGregorianCalendar().getTimeInMillis());
        // Reads the database directly to check that rule 1, the cause code of the answer, was
        // stored against the cancelled transaction.
        try (Connection connection = DriverManager.getConnection(property("DB_URL"), property("DB_USER"),
                property("DB_PASSWORD")); PreparedStatement statement = connection.prepareStatement(
                "SELECT BUSINESS_RULE_ID FROM TRANSACTION_RULE WHERE TRANSACTION_ID = ?")) {
            // The cancellation's purchaseOrderNumber must be numeric. Otherwise parseInt throws
            // NumberFormatException and the test fails.
            statement.setInt(1, Integer.parseInt(cancelled.getPurchaseOrderNumber()));
            ResultSet rule = statement.executeQuery();
            assertTrue(rule.next());
            assertEquals(1, rule.getInt(1));
        }

        // A refusal that names no rule is still a rule failure.
        BusinessRulesValidateDelegator delegator = bean("businessRulesValidateDelegator",
                BusinessRulesValidateDelegator.class);
        // The delegator's businessRuleSP is private, so reflection swaps it for a wrapper that
        // runs the real procedure and drops the rule id from its output.
        java.lang.reflect.Field field = BusinessRulesValidateDelegator.class.getDeclaredField("businessRuleSP");
        field.setAccessible(true);
        BusinessRuleSP rules = bean("businessRuleSP", BusinessRuleSP.class);
        field.set(delegator, new BusinessRuleSP() {
            @Override
            public Map<String, Object> execute(Map<String, ?> in) {
                // Copies the result into a new HashMap, so the rule id can be removed whatever
                // kind of map the real procedure returns.
                Map<String, Object> out = new HashMap<>(rules.execute(in));
                out.remove(BusinessRuleSP.V_OUT_VALUE_BUSINESS_RULE_ID);
                return out;
            }
        });
        try {
            answer = post(order("ORD-NORULE").replace("04121234567", "04140000001"));
        } finally {
            // Puts the original bean back even when the post fails, because the delegator is
            // shared and later tests would otherwise get no rule id.
            field.set(delegator, rules);
        }
        // With no rule id, the cause code is empty, but the code and cause message stay those of a
        // rule refusal and the order is still cancelled.
        assertFunctional(answer, "ERROR_FUN_03", "", "RECHAZAR");
        assertCancelled("ORD-NORULE", "ERROR_FUN_03");
    }

    /** The facade stand-in, answering only after the service's timeout. */
    @WebService(endpointInterface = "ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeImplPortType",
            serviceName = "ValidateRechargeFacadeServices", portName = "ValidateRechargeFacadeImplPortTypePort",
            targetNamespace = "http://services.validaterechargefacade.digitel.com.ve/")
    public static class SlowFacade extends ValidateRechargeFacadeStub {
        @Override
        public ValidateRechargeFacadeResponse validateRecharge(ValidateRechargeFacadeRequest request) {
            try {
                // Sleeps for the configured WSVR_TIME_OUT plus 2000 ms, so the service's call
                // gives up before this answer is returned.
                Thread.sleep(Long.parseLong(property("WSVR_TIME_OUT")) + 2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it, then still answers through
                // the normal facade.
                Thread.currentThread().interrupt();
            }
            return super.validateRecharge(request);
        }
    }

    @Test
    public void rechargeRefusedByTheFacadeIsCancelled() throws Exception {
        Document answer = post(order("ORD-AMOUNT").replace("<amount>50.0", "<amount>0"));

        // Cause code 13 is compared literally, while its message is the property named by the
        // value of WSVR_CODE_13.
        assertFunctional(answer, "ERROR_FUN_04", "13", property(property("WSVR_CODE_13")));
        assertEquals(property(property("ERROR_FUN_04")), text(answer, "functionalMessage/message"));
        assertCancelled("ORD-AMOUNT", "ERROR_FUN_04");
    }

    @Test
    public void registrationRefusedByTheRegister() throws Exception {
        // An empty order id. The register refuses it, and the answer carries the register's
        // unsuccessful code and a cause message that mentions the missing id.
        Document answer = post(order(""));

        assertEquals(property("ERROR_FUN_02"), text(answer, "functionalMessage/code"));
        assertEquals(property("WSAR_UNSUCCESSFUL_CODE"), text(answer, "functionalMessage/causeCode"));
        assertTrue(text(answer, "functionalMessage/causeMessage").contains("sin id"));
    }

    @Test
    public void technicalFaultsAnswerAnErrorMessage() throws Exception {
        // The database is restarted in finally, so a failing post cannot leave it down for the
        // tests that follow.
        StubsLauncher.stopDatabase();
        Document answer;
        try {
            answer = post(order("ORD-DB"));
        } finally {
            StubsLauncher.startDatabase();
        }
        assertError(answer, "ERROR_TEC_02");
        // A database fault must not surface as a printed stack trace, so the trace may contain no
        // tab-indented frame lines.
        assertFalse(text(answer, "errorMessage/trace").contains("\tat "));
        assertCancelled("ORD-DB", "ERROR_TEC_02");

        answer = post(order("ORD-TYPE").replace("RECARGA_PREPAGO", "OTRA"));
        assertError(answer, "ERROR_TEC_01");
        // For an unknown order type, the trace is a code joined directly to a description, with no
        // separator between them.
        assertEquals("BR-001Funcionalidad sin reglas de negocio: OTRA", text(answer, "errorMessage/trace"));
        assertCancelled("ORD-TYPE", "ERROR_TEC_01");

        String example = order("ORD-ITEMS");
        // Cuts the first customerOrderItem element out of the envelope. With no item, the failure
        // reaches ErrorHandler, whose trace is a printed stack naming the auditory register
        // delegator.
        answer = post(example.substring(0, example.indexOf("<customerOrderItem>"))
                + example.substring(example.indexOf("</customerOrderItem>") + "</customerOrderItem>".length()));
        assertError(answer, "ERROR_TEC_01");
        assertTrue(text(answer, "errorMessage/trace").contains("\tat ve.com.digitel.rechargevalidationsolicitude.delegator.AuditoryRegisterServiceDelegator"));
    }

    @Test
    public void remoteServiceDownIsACommunicationError() throws Exception {
        // unpublish returns the live facade, which the outer finally publishes again at the same
        // endpoint.
        Object facade = StubsLauncher.unpublish("WSVR_ENDPOINT");
        try {
            Document answer = post(order("ORD-DOWN"));
            assertError(answer, "ERROR_TEC_02");
            assertCancelled("ORD-DOWN", "ERROR_TEC_02");

            // A proxy that never reached its service retries the connection, then gives up.
            ValidateRechargeFacadeProxy proxy = new ValidateRechargeFacadeProxy();
            // The setters receive property keys rather than resolved values, the same names the
            // properties file defines.
            proxy.setEndPoint("WSVR_ENDPOINT");
            proxy.setNamespaceURI("WSVR_NAMESPACE");
            proxy.setLocalPart("WSVR_LOCAL_PART");
            proxy.setTimeOut("WSVR_TIME_OUT");
            long start = System.currentTimeMillis();
            try {
                proxy.executeValidateRecharge(new ValidateRechargeFacadeRequest());
                // Reached only if the call returned normally, which would mean the unpublished
                // endpoint had answered.
                throw new AssertionError("no WebServiceException");
            } catch (WebServiceException expected) {
                assertTrue(expected.getMessage().contains("reintentos"));
            }
            // Elapsed time must reach the attempts times the wait. For example, 3 attempts with a
            // 1000 ms wait require at least 3000 ms before the proxy gives up.
            assertTrue(System.currentTimeMillis() - start >= Long.parseLong(property("WSAR_ATTEMPTS"))
                    * Long.parseLong(property("WSAR_WAIT_TIME")));

            // A service that answers after the timeout is a communication error too.
            StubsLauncher.publish("WSVR_ENDPOINT", new SlowFacade());
            try {
                answer = post(order("ORD-SLOW"));
            } finally {
                // The slow facade is removed in its own finally, so the outer finally can
                // republish the original without a clash at that endpoint.
                StubsLauncher.unpublish("WSVR_ENDPOINT");
            }
            assertError(answer, "ERROR_TEC_02");
            assertCancelled("ORD-SLOW", "ERROR_TEC_02");
        } finally {
            StubsLauncher.publish("WSVR_ENDPOINT", facade);
        }
    }

    @Test
    public void partyRolesAreMatchedWhateverTheirCase() throws Exception {
        // Uses another client address and lowercases each role name, so the answer shows whether
        // roles are still found regardless of case.
        String envelope = order("ORD-CASE").replace("127.0.0.1", "192.0.2.66");
        for (String role : new String[] {"CANAL", "TERMINAL", "COMERCIO", "INSTITUCION", "DIRECCION_IP"}) {
            envelope = envelope.replace("<name>" + role + "</name>", "<name>" + role.toLowerCase() + "</name>");
        }
        Document answer = post(envelope);

        assertFunctional(answer, "ERROR_FUN_03", "3", "REVISAR");
        CustomerOrder cancelled = assertCancelled("ORD-CASE", "ERROR_FUN_03");
        // The cancelled order's first party role must still carry a party id after the lowercase
        // names were matched.
        assertNotNull(cancelled.getPartyInteractionRole().getPartyRole().get(0).getParty().getPartyId());
    }
}
