package ve.com.digitel.rechargevalidationsolicitude.delegator.key;

/**
 * Enumeration that stores and related to the different objects that are needed in the context map.
 */
public enum Key 
{
	
	/** Peticion */
	REQUEST,
	
	/** Respuesta */
	RESPONSE,
	
	/**
	 * Keys of the shared context map. A map keeps one value per constant, so steps that write the
	 * same key replace each other's value.
	 */
	RESPONSE_CODE,
	
	RESPONSE_MESSAGE,
	
	/** Solicitud de Venta */
	CUSTOMER_ORDER,
	
	/** Funcionalidad */
	FUNTIONALITY,
	
	PAYMENTDATE,
	
	/** Regla Inicial */
	BUSINESS_RULE_ID,
	
	/**Regla de Notificacion */
	RULE_NOTIFICACION,
	
	/**Id de la transaccion que se esta realizando*/
	TRANSACTION_ID,
	
	/**Primer Paso de la ejecucion de la Reglas*/
	FIRST_STEP,
	
	/** Manejo de Excepcion */
	EXCEPTION,
	
	EXCEPTION_CAUSE_CODE,
	
	EXCEPTION_CAUSE_MESSAGE,
	
	EXCEPTION_CODE,
	
	/** Mensaje de la Excepcion */
	EXCEPTION_DESCRIPTION,
	
	/** Error Stack de la Excepcion */
	EXCEPTION_TRACE,
	
	/** Mensaje de Error */
	ERROR_MESSAGE,
	
	/**Mensaje Funcional*/
	FUNCTIONAL_MESSAGE
	
}
