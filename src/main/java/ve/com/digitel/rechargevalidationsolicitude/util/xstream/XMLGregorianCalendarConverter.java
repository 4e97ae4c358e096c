/*
 * Lets XStream write an XMLGregorianCalendar as a single text value in its lexical XML form and
 * parse that text back. canConvert selects the types, and toString and fromString form the two
 * directions of one round trip.
 */
package ve.com.digitel.rechargevalidationsolicitude.util.xstream;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.SingleValueConverter;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Writes an {@code XMLGregorianCalendar} as its lexical XML form and reads it back.
 */
public class XMLGregorianCalendarConverter implements SingleValueConverter {

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString(Object value) {
        // The cast would fail for any other type, but XStream hands this converter only values
        // whose class canConvert accepted.
        return ((XMLGregorianCalendar) value).toXMLFormat();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object fromString(String value) {
        try {
            // A new DatatypeFactory is created on each call. Text that is not a valid lexical date
            // makes it throw IllegalArgumentException.
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(value);
        } catch (DatatypeConfigurationException | IllegalArgumentException e) {
            // Both failures become XStream's ConversionException, with the original as its cause,
            // so callers handle a single exception type.
            throw new ConversionException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canConvert(Class clazz) {
        // isAssignableFrom also accepts subclasses, such as the implementation class that
        // DatatypeFactory actually returns.
        return XMLGregorianCalendar.class.isAssignableFrom(clazz);
    }
}
