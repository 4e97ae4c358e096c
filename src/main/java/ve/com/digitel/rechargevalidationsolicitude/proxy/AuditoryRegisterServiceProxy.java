/*
 * Calls the auditory register web service through a JAX-WS port that is built on demand and cached
 * in this instance. The setters turn property keys into stored values, and init uses those values
 * to create the service and port. executeAuditoryRegister then sends the request, calling init
 * again while the port is still null.
 */
package ve.com.digitel.rechargevalidationsolicitude.proxy;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;

import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterRequest;
import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterResponse;
import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterServiceImplPortType;
import ve.com.digitel.auditoryregisterservice.services.AuditoryRegisterServiceServices;
import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

/**
 * Proxy Class for the AuditoryRegisterService
 */
public class AuditoryRegisterServiceProxy {

	private static Logger logger = BSSIntLogger.getBSSIntLogger(AuditoryRegisterServiceProxy.class);

	private AuditoryRegisterServiceServices services;
	/**
	 * Stays null until init gets past port creation, and a null here is what makes
	 * executeAuditoryRegister retry init.
	 */
	private AuditoryRegisterServiceImplPortType portType;

	private String endPoint;
	private String namespaceURI;
	private String localPart;
	private String timeOut;

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		// The argument is a property key; only the value found under it is stored, and init later
		// hands that value to the URL constructor.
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
		// If properties are not loaded, nothing is built or logged and the port stays null for the
		// caller's retry loop.
		if (AppProperties.isLoaded()) {

			if (logger.isDebugEnabled()) {
				logger.debug("Inicializando Contexto del AuditoryRegisterServiceProxy");
				logger.debug(new StringBuilder("EndPoint: ").append(getEndPoint()).toString());
				logger.debug(new StringBuilder("LocalPart: ").append(getLocalPart()).toString());
				logger.debug(new StringBuilder("NamespaceURI: ").append(getNamespaceURI()).toString());
				logger.debug(new StringBuilder("TimeOut: ").append(getTimeOut()).toString());
			}

			try {
				services = new AuditoryRegisterServiceServices(new URL(getEndPoint()),
						new QName(getNamespaceURI(), getLocalPart()));
				// The timeout is set in milliseconds, as an Integer, under the JAX-WS runtime's
				// request-timeout key.
				portType = services.getAuditoryRegisterServiceImplPortTypePort();
				((BindingProvider) portType).getRequestContext().put("com.sun.xml.ws.request.timeout",
						Integer.valueOf(getTimeOut()));
				logger.info("Contexto AuditoryRegisterServiceProxy Inicializado");
			} catch (MalformedURLException urlEx) {
				// ERROR_TEC_02 names an error code whose own property holds the message, so the
				// line reads code|message| Proxy AuditoryRegisterServiceProxy followed by the
				// exception text.
				String code = AppProperties.getProperty("ERROR_TEC_02");
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)).concat("|")
						.concat(new StringBuilder(" Proxy AuditoryRegisterServiceProxy ").append(urlEx.toString())
								.toString()));
			} catch (WebServiceException serviceEx) {
				String code = AppProperties.getProperty("ERROR_TEC_02");
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)).concat("|")
						.concat(new StringBuilder(" Proxy AuditoryRegisterServiceProxy ").append(serviceEx.toString())
								.toString()));
			} catch (Exception e) {
				String code = AppProperties.getProperty("ERROR_TEC_01");
				logger.error(code.concat("|").concat(AppProperties.getProperty(code)), e);
			}
		}
	}

	public AuditoryRegisterResponse executeAuditoryRegister(final AuditoryRegisterRequest request) throws Exception {

		// Both settings are re-read on every call, and a non-numeric value throws
		// NumberFormatException before any attempt.
		int attempts = Integer.valueOf(AppProperties.getProperty("WSVR_ATTEMPTS")).intValue();
		long waitTime = Long.valueOf(AppProperties.getProperty("WSVR_WAIT_TIME")).longValue();

		AuditoryRegisterResponse response = null;

		do {

			if (portType == null) {
				init();
			}

			if (portType != null) {
				// Only a missing port is retried; an exception from this remote call is not caught
				// and goes straight to the caller.
				response = portType.executeAuditoryRegister(request);
				attempts = -1;
			} else {
				// With 3 attempts and init failing each time, the loop sleeps three times as
				// attempts drops 3, 2, 1, 0 and then exits.
				Thread.sleep(waitTime);
				attempts--;
			}

		} while (attempts > 0);

		if (attempts == 0) {
			throw new WebServiceException(
					"Error de Comunicacion, se han completado todos los reintentos para conectarse contra el Servidor");
		}

		return response;
	}
}
