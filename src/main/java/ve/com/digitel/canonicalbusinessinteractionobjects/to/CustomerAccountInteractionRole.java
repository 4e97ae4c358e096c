/*
 * Pairs an interaction role name with a CustomerAccount for XML binding and Java serialization,
 * and both elements are marked as required.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder={"interactionRole", "customerAccount"})
public class CustomerAccountInteractionRole implements Serializable {
    private static final long serialVersionUID = -127647905634467291L;
 
    // required=true only marks the element as mandatory in the generated schema, and the
    // constructor and setters still accept null.
    @XmlElement(required = true, nillable = false)
    private String interactionRole;
    @XmlElement(required = true, nillable = false)
    private CustomerAccount customerAccount;

    public CustomerAccountInteractionRole() {

    }

    // Both values are stored as given, so the account object is shared with the caller and not
    // copied.
    public CustomerAccountInteractionRole(String interactionRole, CustomerAccount customerAccount) {
        this.interactionRole = interactionRole;
        this.customerAccount = customerAccount;
    }

    public String getInteractionRole() {
        return interactionRole;
    }

    public void setInteractionRole(String interactionRole) {
        this.interactionRole = interactionRole;
    }

    public CustomerAccount getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(CustomerAccount customerAccount) {
        this.customerAccount = customerAccount;
    }
}
