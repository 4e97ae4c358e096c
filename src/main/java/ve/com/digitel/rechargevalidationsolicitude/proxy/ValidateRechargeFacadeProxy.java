/*
 * Forwards recharge validation requests to a remote facade service through a lazily built JAX-WS
 * port. Property-backed setters fill four configuration fields, and init creates the service and
 * port from them and sets the request timeout. executeValidateRecharge calls validateRecharge on
 * the cached port, retrying init up to a configured number of times when no port is available.
 */
package ve.com.digitel.rechargevalidationsolicitude.proxy;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;

import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeImplPortType;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeRequest;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeResponse;
import ve.com.digitel.validaterechargefacade.services.ValidateRechargeFacadeServices;

/**
 * Proxy Class for the ValidateRechargeFacadeProxy
 */
public class ValidateRechargeFacadeProxy {

	private static Logger logger = BSSIntLogger.getBSSIntLogger(ValidateRechargeFacadeProxy.class);

	private ValidateRechargeFacadeServices services;
	/**
	 * Assigned only in init, and once set it is shared by every later call on this instance.
	 */
	private ValidateRechargeFacadeImplPortType portType;

	private String endPoint;
	private String namespaceURI;
	private String localPart;
	private String timeOut;

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = AppProperties.getProperty(endPoint);
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public void setNamespaceURI(String namespaceURI) {
		this.namespaceURI = AppProperties.getProperty(namespaceURI);
	}

	public String getLocalPart() {
		return localPart;
	}

	public void setLocalPart(String localPart) {
		this.localPart = AppProperties.getProperty(localPart);
	}

	public String getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = AppProperties.getProperty(timeOut);
	}

	public void init() {
		if (AppProperties.isLoaded()) {

			if (logger.isDebugEnabled()) {
				logger.debug("Inicializando Contexto del ValidateRechargeFacadeProxy");
				logger.debug(new StringBuilder("EndPoint: ").append(getEndPoint()).toString());
				logger.debug(new StringBuilder("LocalPart: ").append(getLocalPart()).toString());
				logger.debug(new StringBuilder("NamespaceURI: ").append(getNamespaceURI()).toString());
				logger.debug(new StringBuilder("TimeOut: ").append(getTimeOut()).toString());
			}

			try {
				// A WebServiceException from building the service or port lands in the second
				// catch and uses the same ERROR_TEC_02 log format as a bad URL.
				services = new ValidateRechargeFacadeServices(new URL(getEndPoint()),
						new QName(getNamespaceURI(), getLocalPart()));
				// The timeout is set in milliseconds, as an Integer, under the JAX-WS runtime's
				// request-timeout key.
				portType = services.getValidateRechargeFacadeImplPortTypePort();
				((BindingProvider) portType).getRequestContext().put("com.sun.xml.ws.request.timeout",
						Integer.valueOf(getTimeOut()));
				logger.info("Contexto ValidateRechargeFacadeProxy Inicializado");
			} catch (MalformedURLException urlEx) {
				String code = AppProperties.getProperty("ERROR_TEC_02");
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)).concat("|").concat(
						new StringBuilder(" Proxy ValidateRechargeFacadeProxy ").append(urlEx.toString()).toString()));
			} catch (WebServiceException serviceEx) {
				String code = AppProperties.getProperty("ERROR_TEC_02");
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)).concat("|").concat(
						new StringBuilder(" Proxy ValidateRechargeFacadeProxy ").append(serviceEx.toString())
								.toString()));
			} catch (Exception e) {
				String code = AppProperties.getProperty("ERROR_TEC_01");
				// Unlike the two branches above, this one logs only the code and message text and
				// passes the exception itself so its stack trace is printed.
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)), e);
			}

		}
	}

	public ValidateRechargeFacadeResponse executeValidateRecharge(final ValidateRechargeFacadeRequest request)
			throws Exception {

		// Retry settings come from the WSAR_ properties and are parsed on each call, and a
		// non-numeric value throws before any attempt.
		int attempts = Integer.valueOf(AppProperties.getProperty("WSAR_ATTEMPTS")).intValue();
		long waitTime = Long.valueOf(AppProperties.getProperty("WSAR_WAIT_TIME")).longValue();

		ValidateRechargeFacadeResponse response = null;

		do {

			// Init runs only while the port is missing, so a built port is reused across calls
			// without reconnecting.
			if (portType == null) {
				init();
			}

			if (portType != null) {
				// Any exception from this call is not retried; it propagates out of the method.
				response = portType.validateRecharge(request);
				attempts = -1;
			} else {
				Thread.sleep(waitTime);
				// Example: with 2 attempts, a first failed init leaves 1, a second leaves 0, and
				// the loop stops so the check below throws.
				attempts--;
			}

		} while (attempts > 0);

		if (attempts == 0) {
			throw new WebServiceException(
					"Error de Comunicacion, se han completado todos los reintentos para conectarse contra el Servidor");
		}
		// Holds the service's reply when the call was made.
		return response;
	}
}
