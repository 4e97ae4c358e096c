package ve.com.digitel.rechargevalidationsolicitude.exceptions;

import java.io.Serializable;

/**
 * Interface error handler.
 *
 * @param <T>
 *            type of T.
 */
public interface IErrorHandler<T> extends Serializable {

	/** Bean of error handler. */
	String ERROR_HANDLER = "errorHandler";

	/**
	 * Metodo manejador de errores.
	 *
	 * @param exception
	 *            excepcion ocurrida.
	 * @param parameters
	 *            parametros de entrada.
	 */
	void handler(final Throwable exception, final T parameters);
}
