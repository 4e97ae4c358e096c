/*
 * Describes a Spring StoredProcedure call that takes a transaction id and a business rule id, both
 * NUMBER, and returns a VARCHAR validation flag plus an error code and message, keyed by these
 * names in execute's input and output maps.
 */
package ve.com.digitel.rechargevalidationsolicitude.sp;

import oracle.jdbc.OracleTypes;

import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.StoredProcedure;

public class UpdateBusinessRuleIdSP extends StoredProcedure {

    public static final String V_IN_VALUE_TRANSACTION_ID = "P_TRANSACTION_ID";
    public static final String V_IN_VALUE_BUSINESS_RULE_ID = "P_BUSINESS_RULE_ID";

    public static final String V_OUT_VALUE_VALIDA = "P_VALIDA";
    public static final String V_OUT_VALUE_COD_ERROR = "P_COD_ERROR";
    public static final String V_OUT_VALUE_MSG_ERROR = "P_MSG_ERROR";

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterPropertiesSet() {
        // Kept in the procedure's argument order and ahead of the parent call, which compiles the
        // statement and then refuses new parameters.
        declareParameter(new SqlParameter(V_IN_VALUE_TRANSACTION_ID, OracleTypes.NUMBER));
        declareParameter(new SqlParameter(V_IN_VALUE_BUSINESS_RULE_ID, OracleTypes.NUMBER));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_VALIDA, OracleTypes.VARCHAR));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_COD_ERROR, OracleTypes.VARCHAR));
        declareParameter(new SqlOutParameter(V_OUT_VALUE_MSG_ERROR, OracleTypes.VARCHAR));
        super.afterPropertiesSet();
    }
}
