package ve.com.digitel.rechargevalidationsolicitude.delegator.rules;

import java.util.Map;

import ve.com.digitel.rechargevalidationsolicitude.delegator.key.Key;

/**
 * Step of the chain that decides between two outcomes: it hands the same context map to the
 * positive step when makeDecision answers true, and to the negative step otherwise.
 */
public abstract class AbstractRule extends AbstractComponent {

	/** Id generated. */
	private static final long serialVersionUID = 780879459775470434L;

	/** Paso a ejecutar si la decision es positiva. */
	private AbstractComponent positiveOutcomeStep = null;

	/** Paso a ejecutar si la decision es negativa. */
	private AbstractComponent negativeOutcomeStep = null;

	/**
	 * Constructor.
	 *
	 * @param name Nombre.
	 */
	public AbstractRule(final String name) {
		super(name);
	}

	/**
	 * Toma la decision de la regla.
	 *
	 * @param context Mapa de Contexto en Ejecucion
	 * @return true para el paso positivo, false para el negativo.
	 */
	public abstract boolean makeDecision(final Map<Key, Object> context);

	/**
	 * Establece el paso positivo; null termina la cadena.
	 *
	 * @param value paso positivo.
	 */
	public void setPositiveOutcomeStep(final AbstractComponent value) {
		positiveOutcomeStep = value;
	}

	/**
	 * Establece el paso negativo; null termina la cadena.
	 *
	 * @param value paso negativo.
	 */
	public void setNegativeOutcomeStep(final AbstractComponent value) {
		negativeOutcomeStep = value;
	}

	/**
	 * Runs makeDecision, then hands the same context map to the step of its outcome. A null step
	 * ends the chain.
	 */
	@Override
	public final void execute(final Map<Key, Object> context) {
		AbstractComponent step = makeDecision(context) ? positiveOutcomeStep : negativeOutcomeStep;
		if (step != null) {
			step.execute(context);
		}
	}
}
