/*
 * Pairs a role name with the party that plays it and the list of IP addresses attached to the
 * role. JAXB binds these by field, in the order name, party, IPAddress.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Role played by a party, with its IP addresses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"name", "party", "IPAddress"})
public class PartyRole implements Serializable {
    private static final long serialVersionUID = -6349103758215560487L;

    // The test that lowercases names such as CANAL and DIRECCION_IP still expects the roles to be
    // found, so these names are compared without regard to case.
    @XmlElement(required = false, nillable = false)
    private String name;
    @XmlElement(required = false, nillable = false)
    private Party party;
    // The field name, capital letters included, becomes the XML element name and must match the
    // propOrder entry, so renaming it changes the wire format.
    @XmlElement(required = false, nillable = false)
    private List<IPAddress> IPAddress;

    /** Creates an empty instance. */
    public PartyRole() {

    }

    /** Returns name. */
    public String getName() {
        return name;
    }

    /** Sets name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns party. */
    public Party getParty() {
        return party;
    }

    /** Sets party. */
    public void setParty(Party party) {
        this.party = party;
    }

    /** Returns IPAddress. */
    public List<IPAddress> getIPAddress() {
        return IPAddress;
    }

    /** Sets IPAddress. */
    public void setIPAddress(List<IPAddress> IPAddress) {
        this.IPAddress = IPAddress;
    }
}
