/*
 * Carries the business outcome of a request: a code and a message, plus a cause code and cause
 * message for the reason behind it. It can be filled through setters or all at once through the
 * four-argument constructor, whose arguments follow the XML element order. JAXB binds the fields
 * directly and uses the no-argument constructor to build instances while reading.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Functional (business) message returned to the caller.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"code", "message", "causeCode", "causeMessage"})
public class FunctionalMessage implements Serializable {
    private static final long serialVersionUID = 1605977143840213836L;

    @XmlElement(required = false, nillable = false)
    private String code;
    @XmlElement(required = false, nillable = false)
    private String message;
    // In the tests this is the id of the refusing rule, checked against the rule stored for the
    // transaction, or the facade's own code, whose message is then looked up in the properties.
    @XmlElement(required = false, nillable = false)
    private String causeCode;
    @XmlElement(required = false, nillable = false)
    private String causeMessage;

    /** Creates an empty instance. */
    public FunctionalMessage() {

    }

    /** Creates an instance with all its fields. */
    public FunctionalMessage(String code, String message, String causeCode, String causeMessage) {
        // Each argument is stored as given, so a null argument stays null and its element is left
        // out of the XML.
        this.code = code;
        this.message = message;
        this.causeCode = causeCode;
        this.causeMessage = causeMessage;
    }

    /** Returns code. */
    public String getCode() {
        return code;
    }

    /** Sets code. */
    public void setCode(String code) {
        this.code = code;
    }

    /** Returns message. */
    public String getMessage() {
        return message;
    }

    /** Sets message. */
    public void setMessage(String message) {
        this.message = message;
    }

    /** Returns causeCode. */
    public String getCauseCode() {
        return causeCode;
    }

    /** Sets causeCode. */
    public void setCauseCode(String causeCode) {
        this.causeCode = causeCode;
    }

    /** Returns causeMessage. */
    public String getCauseMessage() {
        return causeMessage;
    }

    /** Sets causeMessage. */
    public void setCauseMessage(String causeMessage) {
        this.causeMessage = causeMessage;
    }
}
