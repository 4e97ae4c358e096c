/*
 * Tests that the XStream from XStreamFactory.makeXStream round-trips calendars: a
 * GregorianCalendar and an XMLGregorianCalendar are each written to XML, the text is checked, and
 * the value is read back and compared.
 */
package ve.com.digitel.rechargevalidationsolicitude.util.xstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.Test;

import com.thoughtworks.xstream.XStream;

/**
 * The debug XML of the requests and responses: dates are written in their own formats and read
 * back to the same instant.
 */
public class XStreamFactoryTest {

    private final XStream stream = XStreamFactory.makeXStream();

    @Test
    public void writesAndReadsBackCalendars() throws Exception {
        Calendar calendar = new GregorianCalendar();
        // The instant ends in 005 milliseconds, and the pattern below expects the fraction as
        // ".5", so milliseconds are written without zero padding.
        calendar.setTimeInMillis(1797597000005L);
        String xml = stream.toXML(calendar);
        // Only digit counts are fixed because the date, hour and offset follow the default time
        // zone; the offset has four digits and no colon.
        assertTrue(xml, xml.matches("<gregorian-calendar>\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.5[+-]\\d{4}</gregorian-calendar>"));
        assertEquals(calendar.getTimeInMillis(), ((Calendar) stream.fromXML(xml)).getTimeInMillis());

        XMLGregorianCalendar date = DatatypeFactory.newInstance().newXMLGregorianCalendar("2026-12-18T10:30:00.000-04:00");
        xml = stream.toXML(date);
        assertTrue(xml, xml.contains(">2026-12-18T10:30:00.000-04:00</"));
        // Equality covers the fields, including the -04:00 zone.
        assertEquals(date, stream.fromXML(xml));
    }
}
