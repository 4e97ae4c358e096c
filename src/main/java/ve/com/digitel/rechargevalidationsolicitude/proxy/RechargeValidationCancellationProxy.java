/*
 * Sends recharge validation cancellation requests to a remote service over a JAX-WS port held in
 * an instance field. Endpoint, namespace, local part and timeout are stored as values looked up
 * from AppProperties, and init turns them into the service and port.
 * executeRechargeValidationCancellation reuses that port, re-running init with a pause between
 * tries while it is missing. Setters must run before init, since init reads only the stored
 * fields.
 */
package ve.com.digitel.rechargevalidationsolicitude.proxy;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;

import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationRequest;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationResponse;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationServices;
import ve.com.digitel.rechargevalidationcancellation.services.RechargeValidationCancellationServicesPortType;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

/**
 * Proxy Class for the RechargeValidationCancellationProxy
 */
public class RechargeValidationCancellationProxy {

	private static Logger logger = BSSIntLogger.getBSSIntLogger(RechargeValidationCancellationProxy.class);

	private RechargeValidationCancellationServices services;
	private RechargeValidationCancellationServicesPortType portType;

	private String endPoint;
	private String namespaceURI;
	private String localPart;
	private String timeOut;

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		// Looks the argument up in AppProperties and keeps the result; the other three setters
		// work the same way.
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
		// The resolved text must be a whole number, since init converts it with Integer.valueOf
		// when setting the request timeout.
		this.timeOut = AppProperties.getProperty(timeOut);
	}

	public void init() {
		if (AppProperties.isLoaded()) {

			if (logger.isDebugEnabled()) {
				logger.debug("Inicializando Contexto del RechargeValidationCancellationProxy");
				logger.debug(new StringBuilder("EndPoint: ").append(getEndPoint()).toString());
				logger.debug(new StringBuilder("LocalPart: ").append(getLocalPart()).toString());
				logger.debug(new StringBuilder("NamespaceURI: ").append(getNamespaceURI()).toString());
				logger.debug(new StringBuilder("TimeOut: ").append(getTimeOut()).toString());
			}

			try {
				// The URL and QName come from the resolved fields, so a bad endpoint value
				// surfaces here as MalformedURLException.
				services = new RechargeValidationCancellationServices(new URL(getEndPoint()),
						new QName(getNamespaceURI(), getLocalPart()));
				// The timeout is set in milliseconds, as an Integer, under the JAX-WS runtime's
				// request-timeout key.
				portType = services.getRechargeValidationCancellationServicesPortTypePort();
				((BindingProvider) portType).getRequestContext().put("com.sun.xml.ws.request.timeout",
						Integer.valueOf(getTimeOut()));
				logger.info("Contexto RechargeValidationCancellationProxy Inicializado");
			} catch (MalformedURLException urlEx) {
				String code = AppProperties.getProperty("ERROR_TEC_02");
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)).concat("|").concat(
						new StringBuilder(" Proxy RechargeValidationCancellationProxy ").append(urlEx.toString())
								.toString()));
			} catch (WebServiceException serviceEx) {
				String code = AppProperties.getProperty("ERROR_TEC_02");
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)).concat("|").concat(
						new StringBuilder(" Proxy RechargeValidationCancellationProxy ").append(serviceEx.toString())
								.toString()));
			} catch (Exception e) {
				String code = AppProperties.getProperty("ERROR_TEC_01");
				// Failures are logged with the stack trace and not rethrown; the caller's loop
				// decides what to do next by checking the port.
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)), e);
			}

		}
	}

	public RechargeValidationCancellationResponse executeRechargeValidationCancellation(
			final RechargeValidationCancellationRequest request) throws Exception {

		// The attempt count and the pause in milliseconds come from the WSRVC_ properties and are
		// read anew on each call.
		int attempts = Integer.valueOf(AppProperties.getProperty("WSRVC_ATTEMPTS")).intValue();
		long waitTime = Long.valueOf(AppProperties.getProperty("WSRVC_WAIT_TIME")).longValue();

		RechargeValidationCancellationResponse response = null;

		do {

			if (portType == null) {
				init();
			}

			if (portType != null) {
				response = portType.execute(request);
				// -1 ends the loop and, being non-zero, skips the exhausted-retries exception
				// below.
				attempts = -1;
			} else {
				// Each failed try costs one wait, so the worst case blocks for attempts times
				// waitTime, e.g. 3 x 2000 ms = 6 s, plus the time init takes.
				Thread.sleep(waitTime);
				attempts--;
			}

		} while (attempts > 0);

		// Reaching zero means the count ran out with no port ever obtained.
		if (attempts == 0) {
			throw new WebServiceException(
					"Error de Comunicacion, se han completado todos los reintentos para conectarse contra el Servidor");
		}

		return response;
	}
}
