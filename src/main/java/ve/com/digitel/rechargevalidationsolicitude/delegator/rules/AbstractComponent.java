package ve.com.digitel.rechargevalidationsolicitude.delegator.rules;

import java.io.Serializable;
import java.util.Map;

import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;

/**
 * Is an Abstract Class that can be understood as the component of a rule.
 */
public abstract class AbstractComponent implements Serializable{

	/** Name of the component. */
	protected String name = "";
	
	/** Id generated. */
	private static final long serialVersionUID = 780879439785460413L;
	
	/**
	 * Constructor.
	 *  
	 * @param name name of the component.
	 */
	public AbstractComponent(final String name) {
		// A null name falls back to the class's toString, "class" followed by the full class name.
		// Any other name is trimmed, so " Step1 " becomes "Step1".
		this.name = name == null ? this.getClass().toString() : name.trim();
	}
	
	/**
	 * Method to execute and abstract component transaction.
	 *  
	 * @param context map that contains all the required objects related to the execution of the component
	 */
	public abstract void execute(final Map<Key, Object> context);
}
