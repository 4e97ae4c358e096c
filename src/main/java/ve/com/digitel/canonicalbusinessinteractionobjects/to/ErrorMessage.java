/*
 * Carries a technical error as code, message and trace strings, which JAXB writes in that order
 * and leaves out when null. It is a plain holder.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Technical error returned to the caller.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"code", "message", "trace"})
public class ErrorMessage implements Serializable {
    private static final long serialVersionUID = -7751386540192874213L;

    @XmlElement(required = false, nillable = false)
    private String code;
    @XmlElement(required = false, nillable = false)
    private String message;
    // The tests expect two forms here. One is a text made of a code joined directly to a
    // description, with no stack frames. The other is a printed stack trace. ErrorHandler puts a
    // printed trace in the context only when none is there already.
    @XmlElement(required = false, nillable = false)
    private String trace;

    /** Creates an empty instance. */
    public ErrorMessage() {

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

    /** Returns trace. */
    public String getTrace() {
        return trace;
    }

    /** Sets trace. */
    public void setTrace(String trace) {
        this.trace = trace;
    }
}
