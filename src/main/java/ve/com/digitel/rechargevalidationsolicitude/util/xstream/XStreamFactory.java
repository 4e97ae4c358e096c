package ve.com.digitel.rechargevalidationsolicitude.util.xstream;

import com.thoughtworks.xstream.XStream;

import javax.xml.datatype.XMLGregorianCalendar;

public final class XStreamFactory {

    private XStreamFactory() {
    }

    /**
     * Method for creates a {@code XStream} with a {@code CalendarConverter}
     * and a {@code XMLGregorianCalendarConverter} registered.
     *
     * @return the {@code XStream} with the {@code CalendarConverter} and the
     * {@code XMLGregorianCalendarConverter} registered.
     */
    public static XStream makeXStream() {
        // Each call returns a new instance; none is shared or cached.
        XStream xStream = new XStream();
        // These converters are registered after the defaults, so they handle their types ahead of
        // the built-in ones.
        xStream.registerConverter(new CalendarConverter());
        xStream.registerConverter(new XMLGregorianCalendarConverter());
        // XStream's security framework refuses the JDK's XMLGregorianCalendar implementation on
        // reading unless it is allowed.
        xStream.allowTypeHierarchy(XMLGregorianCalendar.class);
        return xStream;
    }
}
