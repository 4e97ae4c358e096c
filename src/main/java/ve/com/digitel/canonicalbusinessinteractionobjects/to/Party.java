/*
 * Identifies a party by a numeric id and a name, as a serializable value that JAXB writes in the
 * order partyId, name.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Party identified by id and name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"partyId", "name"})
public class Party implements Serializable {
    private static final long serialVersionUID = 3718409926583315042L;

    // An Integer rather than an int, so that an absent partyId stays null and its element is left
    // out instead of being written as zero.
    @XmlElement(required = false, nillable = false)
    private Integer partyId;
    @XmlElement(required = false, nillable = false)
    private String name;

    /** Creates an empty instance. */
    public Party() {

    }

    /** Returns partyId. */
    public Integer getPartyId() {
        return partyId;
    }

    /** Sets partyId. */
    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

    /** Returns name. */
    public String getName() {
        return name;
    }

    /** Sets name. */
    public void setName(String name) {
        this.name = name;
    }
}
