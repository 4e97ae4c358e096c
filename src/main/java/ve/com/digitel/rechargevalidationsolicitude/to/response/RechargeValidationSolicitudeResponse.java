/*
 * Wraps the customer order that the endpoint returns under the result name response. It uses the
 * same CustomerOrder type as the request, so one order shape serves both directions.
 */
package ve.com.digitel.rechargevalidationsolicitude.to.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ve.com.digitel.canonicalbusinessinteractionobjects.to.CustomerOrder;

/**
 * Response of the recharge validation solicitude service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"customerOrder"})
public class RechargeValidationSolicitudeResponse implements Serializable {
    private static final long serialVersionUID = 4957270318801236528L;

    // Carries the outcome in the order's functional or error message. The tests read the id,
    // purchaseOrderNumber and these messages from it.
    @XmlElement(required = false, nillable = false)
    private CustomerOrder customerOrder;

    /** Creates an empty instance. */
    public RechargeValidationSolicitudeResponse() {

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
