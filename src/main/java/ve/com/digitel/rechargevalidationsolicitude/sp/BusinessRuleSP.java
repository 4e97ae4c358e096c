/*
 * Describes an Oracle stored procedure call through Spring's StoredProcedure, with ten VARCHAR
 * inputs and eight outputs: a validation flag, a numeric business rule id, the rule's action,
 * notification, description and functional message, and an error code and message. The procedure
 * name and data source are not set here, so they must be on the instance before afterPropertiesSet
 * compiles the call.
 */
package ve.com.digitel.rechargevalidationsolicitude.sp;

import oracle.jdbc.OracleTypes;

import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.StoredProcedure;

public class BusinessRuleSP extends StoredProcedure {


    /**
     * Input names are also the keys callers put in the map given to execute; a declared input
     * whose key is missing makes the call fail, though a null value is accepted.
     */
    public static final String V_IN_VALUE_FUNCIONALITY_NAME = "P_FUNCIONALITY_NAME";
    public static final String V_IN_VALUE_MST_TYPE_NAME = "P_MST_TYPE_NAME";
    public static final String V_IN_VALUE_GSM_EMAIL_ID = "P_GSM_EMAIL_ID";
    public static final String V_IN_VALUE_GSM_BENEFICIARY = "P_MEMBERSHIP_GSM";
    public static final String V_IN_VALUE_CARD_NUMBER = "P_CARD_NUMBER";
    public static final String V_IN_VALUE_NRO_COMERCIO = "P_NRO_COMERCIO";
    public static final String V_IN_VALUE_IP = "P_IP";
    public static final String V_IN_VALUE_PAYMENT_TYPE = "P_PAYMENT_TYPE";
    public static final String V_IN_VALUE_APPLICATION_TIME = "P_APPLICATION_TIME";
    public static final String V_IN_VALUE_CHANNEL_NAME = "P_CHANNEL_NAME";

    /**
     * Output names are the keys of the map execute returns, filled from the procedure's OUT
     * values.
     */
    public static final String V_OUT_VALUE_VALIDA = "P_VALIDA";
    public static final String V_OUT_VALUE_BUSINESS_RULE_ID = "P_BUSINESS_RULE_ID";
    public static final String V_OUT_VALUE_RULE_ACTION = "P_RULE_ACTION";
    public static final String V_OUT_VALUE_RULE_NOTIFICACION = "P_RULE_NOTIFICACION";
    public static final String V_OUT_VALUE_RULE_DESCRIPTION = "P_RULE_DESCRIPTION";
    public static final String V_OUT_VALUE_RULE_FUNCTIONAL_MESSAGE = "P_RULE_FUNCTIONAL_MESSAGE";
    public static final String V_OUT_VALUE_COD_ERROR = "P_COD_ERROR";
    public static final String V_OUT_VALUE_MSG_ERROR = "P_MSG_ERROR";

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterPropertiesSet() {
        // Declaration order must follow the procedure's argument order, because Spring writes one
        // positional placeholder per declared parameter in this order; swapping two lines binds
        // values to the wrong arguments.
        declareParameter(new SqlParameter(V_IN_VALUE_FUNCIONALITY_NAME, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_MST_TYPE_NAME, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_GSM_EMAIL_ID, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_GSM_BENEFICIARY, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_CARD_NUMBER, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_NRO_COMERCIO, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_IP, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_PAYMENT_TYPE, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_APPLICATION_TIME, OracleTypes.VARCHAR));
        declareParameter(new SqlParameter(V_IN_VALUE_CHANNEL_NAME, OracleTypes.VARCHAR));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_VALIDA, OracleTypes.VARCHAR));
        // The rule id is the only NUMBER output; the others are read as VARCHAR.
        declareParameter(new SqlOutParameter(V_OUT_VALUE_BUSINESS_RULE_ID, OracleTypes.NUMBER));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_RULE_ACTION, OracleTypes.VARCHAR));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_RULE_NOTIFICACION, OracleTypes.VARCHAR));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_RULE_DESCRIPTION, OracleTypes.VARCHAR));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_RULE_FUNCTIONAL_MESSAGE, OracleTypes.VARCHAR));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_COD_ERROR, OracleTypes.VARCHAR));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_MSG_ERROR, OracleTypes.VARCHAR));
        // The parent call compiles the statement and then refuses new parameters, so it must stay
        // last.
        super.afterPropertiesSet();
    }
}
