/*
 * Represents one item of a customer order as a serializable value holding an id and a list of
 * customer account interaction roles. JAXB reads and writes the fields directly, in propOrder
 * order, and leaves out those that are null.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Item of a customer order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"id", "customerAccountInteractionRole"})
public class CustomerOrderItem implements Serializable {
    private static final long serialVersionUID = 5210376814622907312L;

    @XmlElement(required = false, nillable = false)
    private String id;
    // The setter stores the list reference itself. A null list and an empty one both produce no
    // element, so a receiver cannot tell them apart.
    @XmlElement(required = false, nillable = false)
    private List<CustomerAccountInteractionRole> customerAccountInteractionRole;

    /** Creates an empty instance. */
    public CustomerOrderItem() {

    }

    /** Returns id. */
    public String getId() {
        return id;
    }

    /** Sets id. */
    public void setId(String id) {
        this.id = id;
    }

    /** Returns customerAccountInteractionRole. */
    public List<CustomerAccountInteractionRole> getCustomerAccountInteractionRole() {
        return customerAccountInteractionRole;
    }

    /** Sets customerAccountInteractionRole. */
    public void setCustomerAccountInteractionRole(List<CustomerAccountInteractionRole> customerAccountInteractionRole) {
        this.customerAccountInteractionRole = customerAccountInteractionRole;
    }
}
