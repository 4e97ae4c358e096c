/*
 * Links a list of PartyRole entries to an optional interaction role name for XML binding and
 * serialization.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"partyRole", "interactionRole"})
public class PartyInteractionRole implements Serializable {
    private static final long serialVersionUID = -3138177668680192005L;

    // Each entry in the list is written as its own partyRole element, and an empty list writes
    // none.
    @XmlElement(required = true, nillable = false)
    private List<PartyRole> partyRole;
    @XmlElement(required = false, nillable = false)
    private String interactionRole;

    public PartyInteractionRole() {

    }

    // The list reference is kept rather than copied, so changes the caller later makes to it also
    // show up here.
    public PartyInteractionRole(List<PartyRole> partyRole, String interactionRole) {
        this.partyRole = partyRole;
        this.interactionRole = interactionRole;
    }

    // Returns the stored list itself, or null if no list was ever set.
    public List<PartyRole> getPartyRole() {
        return partyRole;
    }

    public void setPartyRole(List<PartyRole> partyRole) {
        this.partyRole = partyRole;
    }

    public String getInteractionRole() {
        return interactionRole;
    }

    public void setInteractionRole(String interactionRole) {
        this.interactionRole = interactionRole;
    }
}
