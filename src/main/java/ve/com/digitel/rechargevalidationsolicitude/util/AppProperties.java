package ve.com.digitel.rechargevalidationsolicitude.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

import ve.com.digitel.bssint.log.BSSIntLogger;

/**
 * Settings of the service, loaded once from rechargevalidationsolicitude.properties on the
 * classpath.
 */
public final class AppProperties {

	private static final String FILE = "rechargevalidationsolicitude.properties";

	private static Logger logger = BSSIntLogger.getBSSIntLogger(AppProperties.class);

	private static final Properties PROPERTIES = new Properties();

	private static boolean loaded = load();

	private AppProperties() {
	}

	private static boolean load() {
		try (InputStream in = AppProperties.class.getClassLoader().getResourceAsStream(FILE)) {
			if (in == null) {
				logger.error(new StringBuilder("No se encontro el archivo de propiedades: ").append(FILE).toString());
				return false;
			}
			PROPERTIES.load(in);
			return true;
		} catch (IOException e) {
			logger.error(new StringBuilder("No se pudo cargar el archivo de propiedades: ").append(FILE).toString(), e);
			return false;
		}
	}

	/**
	 * Obtiene el valor de una propiedad.
	 *
	 * @param key clave de la propiedad.
	 * @return el valor, o null si no existe.
	 */
	public static String getProperty(String key) {
		return PROPERTIES.getProperty(key);
	}

	/**
	 * Indica si las propiedades fueron cargadas.
	 *
	 * @return true si el archivo fue cargado.
	 */
	public static boolean isLoaded() {
		return loaded;
	}
}
