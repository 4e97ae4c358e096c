package ve.com.digitel.rechargevalidationsolicitude.delegator.rules;

import java.util.Map;

import org.apache.log4j.Logger;

import ve.com.digitel.bssint.log.BSSIntLogger;
import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;

/**
 * Implementation of how it defines the steps that are execute through the different services that integrate with a defined scheme. 
 */
public abstract class AbstractAction extends AbstractComponent{
	
	/**	Next step */
	private AbstractComponent nextStep = null;

	/**	Logger del Servicio */
	protected Logger logger = BSSIntLogger.getBSSIntLogger(AbstractAction.class);

	/** Id generated. */
	private static final long serialVersionUID = 780879459775470433L;

	/**
	 * Constructor.
	 * 
	 * @param name Nombre.
	 */
	public AbstractAction(final String name) {
		super(name);
	}

	/**
	 * Ejecutar.
	 * 
	 * @param context Mapa de Contexto en Ejecucion
	 */
	protected abstract void doExecute(final Map<Key, Object> context);

	/**
	 * Establece el siguiente paso.
	 * 
	 * @param value Siguiente paso
	 */
	public void setNextStep(final AbstractComponent value) {
		// A null value makes this the last step of the chain.
		nextStep = value;
	}

	/**
	 * Obtiene el siguiente paso.
	 * 
	 * @return Siguiente paso.
	 */
	public AbstractComponent getNextStep() {
		return nextStep;
	}
	
	/**
	 * Runs this step, then hands the same context map to the next one. The chain ends at a null
	 * nextStep, and an exception from doExecute stops it before later steps run.
	 */
	@Override
	public final void execute(final Map<Key, Object> context) {
		doExecute(context);
		if (nextStep != null) {
			nextStep.execute(context);
		}		
	}

}
