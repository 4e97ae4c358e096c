/*
 * Wraps a single optional e-mail address so it can be bound to XML and serialized.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"eMailAddress"})
public class EmailContact implements Serializable {
    private static final long serialVersionUID = 7220372439655430309L;

    // With FIELD access the XML element is named after this field, eMailAddress, not after the
    // getEMailAddress accessor.
    @XmlElement(required = false, nillable = false)
    private String eMailAddress;

    public EmailContact() {

    }

    // The parameter name drops the leading e, but it fills the same eMailAddress field the setter
    // fills.
    public EmailContact(String mailAddress) {
        this.eMailAddress = mailAddress;
    }

    public String getEMailAddress() {
        return eMailAddress;
    }

    public void setEMailAddress(String mailAddress) {
        this.eMailAddress = mailAddress;
    }
}
