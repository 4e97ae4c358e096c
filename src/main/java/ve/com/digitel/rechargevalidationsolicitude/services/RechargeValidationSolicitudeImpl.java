package ve.com.digitel.rechargevalidationsolicitude.services;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;

import ve.com.digitel.rechargevalidationsolicitude.business.RechargeValidationSolicitudeBussines;
import ve.com.digitel.rechargevalidationsolicitude.to.request.RechargeValidationSolicitudeRequest;
import ve.com.digitel.rechargevalidationsolicitude.to.response.RechargeValidationSolicitudeResponse;

/**
 * SOAP endpoint of the service: hands each request to the business.
 */
@WebService(serviceName = "RechargeValidationSolicitudeServices")
public class RechargeValidationSolicitudeImpl {

    @Autowired
    private RechargeValidationSolicitudeBussines rechargeValidationSolicitudeBussines;

    /**
     * Valida una solicitud de recarga.
     *
     * @param request solicitud con la orden de recarga.
     * @return respuesta con el mensaje funcional o de error.
     */
    @WebMethod
    @WebResult(name = "response")
    public RechargeValidationSolicitudeResponse execute(@WebParam(name = "request") RechargeValidationSolicitudeRequest request) {
        return rechargeValidationSolicitudeBussines.execute(request);
    }
}
