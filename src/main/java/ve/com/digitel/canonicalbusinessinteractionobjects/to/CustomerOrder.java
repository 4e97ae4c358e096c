/*
 * Holds one recharge order as it travels in both the request and the response of the service. It
 * carries identifiers, the order type, its items, the party role involved, and one slot each for
 * an error message and a functional message. Every field is optional and is left out of the XML
 * when null, because required and nillable are both false. JAXB binds the fields directly and
 * writes them in propOrder sequence. The class holds no logic, so any check on these values
 * belongs to its callers.
 */
package ve.com.digitel.canonicalbusinessinteractionobjects.to;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Customer order exchanged by the recharge validation service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder =
        {"id", "purchaseOrderNumber", "customerOrderType", "customerOrderItem", "partyInteractionRole", "errorMessage", "functionalMessage"})
public class CustomerOrder implements Serializable {
    private static final long serialVersionUID = -4418235561075939021L;

    @XmlElement(required = false, nillable = false)
    private String id;
    @XmlElement(required = false, nillable = false)
    private String purchaseOrderNumber;
    // When the test changes this to an unknown type, the answer is ERROR_TEC_01 with a trace
    // saying the type has no business rules.
    @XmlElement(required = false, nillable = false)
    private String customerOrderType;
    // Null and an empty list both write no customerOrderItem element. When a test removes the
    // item, the answer is ERROR_TEC_01 with a stack trace through the auditory register delegator.
    @XmlElement(required = false, nillable = false)
    private List<CustomerOrderItem> customerOrderItem;
    @XmlElement(required = false, nillable = false)
    private PartyInteractionRole partyInteractionRole;
    // Filled on a technical failure. The tests expect its code to be a configured property value,
    // and its message to be the property that this code names.
    @XmlElement(required = false, nillable = false)
    private ErrorMessage errorMessage;
    // Filled on a business outcome, approval included. The tests expect ERROR_FUN_00 for an
    // approved recharge, and other ERROR_FUN codes with a cause code and cause message for
    // refusals.
    @XmlElement(required = false, nillable = false)
    private FunctionalMessage functionalMessage;

    /** Creates an empty instance. */
    public CustomerOrder() {

    }

    /** Returns id. */
    public String getId() {
        return id;
    }

    /** Sets id. */
    public void setId(String id) {
        this.id = id;
    }

    /** Returns purchaseOrderNumber. */
    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    /** Sets purchaseOrderNumber. */
    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    /** Returns customerOrderType. */
    public String getCustomerOrderType() {
        return customerOrderType;
    }

    /** Sets customerOrderType. */
    public void setCustomerOrderType(String customerOrderType) {
        this.customerOrderType = customerOrderType;
    }

    /** Returns customerOrderItem. */
    public List<CustomerOrderItem> getCustomerOrderItem() {
        return customerOrderItem;
    }

    /** Sets customerOrderItem. */
    public void setCustomerOrderItem(List<CustomerOrderItem> customerOrderItem) {
        this.customerOrderItem = customerOrderItem;
    }

    /** Returns partyInteractionRole. */
    public PartyInteractionRole getPartyInteractionRole() {
        return partyInteractionRole;
    }

    /** Sets partyInteractionRole. */
    public void setPartyInteractionRole(PartyInteractionRole partyInteractionRole) {
        this.partyInteractionRole = partyInteractionRole;
    }

    /** Returns errorMessage. */
    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    /** Sets errorMessage. */
    public void setErrorMessage(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** Returns functionalMessage. */
    public FunctionalMessage getFunctionalMessage() {
        return functionalMessage;
    }

    /** Sets functionalMessage. */
    public void setFunctionalMessage(FunctionalMessage functionalMessage) {
        this.functionalMessage = functionalMessage;
    }
}
