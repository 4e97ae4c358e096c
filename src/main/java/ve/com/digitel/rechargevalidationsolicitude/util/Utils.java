package ve.com.digitel.rechargevalidationsolicitude.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Conversions shared by the delegators.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * Convierte un Calendar en XMLGregorianCalendar.
	 *
	 * @param calendar fecha a convertir.
	 * @return la misma fecha como XMLGregorianCalendar.
	 * @throws DatatypeConfigurationException si no hay fabrica de tipos XML.
	 */
	public static XMLGregorianCalendar toXMLGregorianCalendar(Calendar calendar) throws DatatypeConfigurationException {
		GregorianCalendar gregorianCalendar = new GregorianCalendar(calendar.getTimeZone());
		gregorianCalendar.setTimeInMillis(calendar.getTimeInMillis());
		return DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
	}
}
