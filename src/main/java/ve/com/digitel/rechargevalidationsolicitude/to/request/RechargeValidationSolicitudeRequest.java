/*
 * Wraps the customer order that a caller sends to the SOAP endpoint; it is the request parameter
 * of RechargeValidationSolicitudeImpl.execute.
 */
package ve.com.digitel.rechargevalidationsolicitude.to.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ve.com.digitel.canonicalbusinessinteractionobjects.to.CustomerOrder;

/**
 * Request of the recharge validation solicitude service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"customerOrder"})
public class RechargeValidationSolicitudeRequest implements Serializable {
    private static final long serialVersionUID = -2389146652033590419L;

    // Optional in the schema, so a request with no customerOrder element reaches the business with
    // this field null.
    @XmlElement(required = false, nillable = false)
    private CustomerOrder customerOrder;

    /** Creates an empty instance. */
    public RechargeValidationSolicitudeRequest() {

    }

    /** Returns customerOrder. */
    public CustomerOrder getCustomerOrder() {
        return customerOrder;
    }

    /** Sets customerOrder. */
    public void setCustomerOrder(CustomerOrder customerOrder) {
        this.customerOrder = customerOrder;
    }
}
