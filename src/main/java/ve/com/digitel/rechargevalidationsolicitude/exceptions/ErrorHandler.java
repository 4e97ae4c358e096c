package ve.com.digitel.rechargevalidationsolicitude.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.apache.log4j.Logger;

import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;

/**
 * Error handler of the chain: logs the failure with the code and description the step left in
 * the context, and keeps the exception's stack trace as the error's trace.
 */
public class ErrorHandler implements IErrorHandler<Map<Key, Object>> {

	private static final long serialVersionUID = -4527196207451823741L;

	private static Logger logger = BSSIntLogger.getBSSIntLogger(ErrorHandler.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handler(final Throwable exception, final Map<Key, Object> parameters) {
		logger.error(new StringBuilder("Error en la ejecucion: ").append(parameters.get(Key.EXCEPTION_CODE)).append("|")
				.append(parameters.get(Key.EXCEPTION_DESCRIPTION)).toString(), exception);
		if (parameters.get(Key.EXCEPTION_TRACE) == null) {
			StringWriter trace = new StringWriter();
			exception.printStackTrace(new PrintWriter(trace));
			parameters.put(Key.EXCEPTION_TRACE, trace.toString());
		}
	}
}
