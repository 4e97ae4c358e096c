/*
 * Records one payment on a customer account: an id, the date it was made and its amount, bound to
 * XML by field in that order.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Payment made on a customer account.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"id", "paymentDate", "amount"})
public class Payment implements Serializable {
    private static final long serialVersionUID = 8063541277409316625L;

    @XmlElement(required = false, nillable = false)
    private String id;
    // A Calendar, which JAXB maps to an xsd:dateTime. Utils.toXMLGregorianCalendar converts such a
    // value while keeping both its time zone and its instant.
    @XmlElement(required = false, nillable = false)
    private Calendar paymentDate;
    // A boxed Double, so that a missing amount stays null rather than becoming zero. A test that
    // sends 0 instead of 50.0 has the recharge refused by the facade with cause code 13.
    @XmlElement(required = false, nillable = false)
    private Double amount;

    /** Creates an empty instance. */
    public Payment() {

    }

    /** Returns id. */
    public String getId() {
        return id;
    }

    /** Sets id. */
    public void setId(String id) {
        this.id = id;
    }

    /** Returns paymentDate. */
    public Calendar getPaymentDate() {
        return paymentDate;
    }

    /** Sets paymentDate. */
    public void setPaymentDate(Calendar paymentDate) {
        this.paymentDate = paymentDate;
    }

    /** Returns amount. */
    public Double getAmount() {
        return amount;
    }

    /** Sets amount. */
    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
