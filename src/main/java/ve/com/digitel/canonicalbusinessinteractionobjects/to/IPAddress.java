/*
 * Wraps a single network number string as a serializable element bound to XML.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"networkNumber"})
public class IPAddress implements Serializable {
    private static final long serialVersionUID = -1712792934662622201L;

    // It is marked required for the schema, but the empty constructor leaves it null until the
    // setter is called.
    @XmlElement(required = true, nillable = false)
    private String networkNumber;

    public IPAddress() {

    }

    public IPAddress(String networkNumber) {
        this.networkNumber = networkNumber;
    }

    public String getNetworkNumber() {
        return networkNumber;
    }

    public void setNetworkNumber(String networkNumber) {
        this.networkNumber = networkNumber;
    }
}
