/*
 * Carries a customer account's id and its list of payments as a serializable value with no logic
 * of its own. JAXB reads and writes the two fields directly, in the order id then payment, and
 * leaves out any field that is null. The getters and setters serve Java callers.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Customer account with its payments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"id", "payment"})
public class CustomerAccount implements Serializable {
    private static final long serialVersionUID = -2973308512268457140L;

    @XmlElement(required = false, nillable = false)
    private String id;
    // The setter keeps the list it is given, not a copy, so later changes to that list change this
    // account. A null list and an empty one both write no payment element.
    @XmlElement(required = false, nillable = false)
    private List<Payment> payment;

    /** Creates an empty instance. */
    public CustomerAccount() {

    }

    /** Returns id. */
    public String getId() {
        return id;
    }

    /** Sets id. */
    public void setId(String id) {
        this.id = id;
    }

    /** Returns payment. */
    public List<Payment> getPayment() {
        return payment;
    }

    /** Sets payment. */
    public void setPayment(List<Payment> payment) {
        this.payment = payment;
    }
}
