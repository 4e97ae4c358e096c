/*
 * Holds a payment card's details as a serializable object bound to XML by JAXB, with each field
 * written as one element in the order set by propOrder. All nine elements are optional, and
 * because nillable is false a null field is left out of the XML instead of being written as a nil
 * element. Callers either pass every value to the full constructor or use the empty constructor
 * and setters. JAXB itself uses the empty constructor and fills the fields directly.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the private fields directly, so any logic added to the
 * getters or setters has no effect on the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"id", "name", "description", "paymentMethodType", "cvv", "cardHolderName", "idCardHolderName", "cardNumber", "addresses"})
public class CardPM implements Serializable {
    // Changing this value makes instances serialized before the change impossible to deserialize.
    private static final long serialVersionUID = -1660743711152735780L;

    @XmlElement(required = false, nillable = false)
    private String id;
    @XmlElement(required = false, nillable = false)
    private String name;
    @XmlElement(required = false, nillable = false)
    private String description;
    @XmlElement(required = false, nillable = false)
    private String paymentMethodType;
    // Being a numeric Integer, a leading zero is lost, so a code given as 012 is stored as 12, and
    // an absent element leaves it null.
    @XmlElement(required = false, nillable = false)
    private Integer cvv;
    @XmlElement(required = false, nillable = false)
    private String cardHolderName;
    @XmlElement(required = false, nillable = false)
    private String idCardHolderName;
    @XmlElement(required = false, nillable = false)
    private String cardNumber;
    @XmlElement(required = false, nillable = false)
    private String addresses;

    // JAXB needs this empty constructor to create the object while unmarshalling.
    public CardPM() {

    }

    // The parameters follow the same order as propOrder, and each value is stored as given,
    // without any check.
    public CardPM(String id, String name, String description, String paymentMethodType, Integer cvv, String cardHolderName,
        String idCardHolderName, String cardNumber, String addresses) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.paymentMethodType = paymentMethodType;
        this.cvv = cvv;
        this.cardHolderName = cardHolderName;
        this.idCardHolderName = idCardHolderName;
        this.cardNumber = cardNumber;
        this.addresses = addresses;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public Integer getCvv() {
        return cvv;
    }

    public void setCvv(Integer cvv) {
        this.cvv = cvv;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getIdCardHolderName() {
        return idCardHolderName;
    }

    public void setIdCardHolderName(String idCardHolderName) {
        this.idCardHolderName = idCardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAddresses() {
        return addresses;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }
}
