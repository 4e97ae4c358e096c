/*
 * Converts Calendar values to and from single XML text values for XStream, writing the instant in
 * a fixed pattern with milliseconds and a numeric zone offset and reading it back into a
 * GregorianCalendar.
 */
package ve.com.digitel.rechargevalidationsolicitude.util.xstream;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarConverter implements Converter {

    /**
     * Formats in the JVM default time zone; a single S prints milliseconds unpadded, and Z writes
     * an offset such as -0400.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SZ");

    /**
     * {@inheritDoc}
     */
    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer,
                        MarshallingContext marshallingContext) {
        Calendar calendar = (Calendar) value;
        // Only the instant is kept, so the calendar's own time zone is not written.
        Date date = calendar.getTime();
        writer.setValue(simpleDateFormat.format(date));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object unmarshal(HierarchicalStreamReader reader,
                            UnmarshallingContext unmarshallingContext) {
        // The result carries the default time zone, not the offset read from the text; only the
        // instant round-trips.
        GregorianCalendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(simpleDateFormat.parse(reader.getValue()));
        } catch (ParseException e) {
            throw new ConversionException(e.getMessage(), e);
        }
        return calendar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canConvert(Class clazz) {
        // Subclasses such as GregorianCalendar also match, which keeps the cast in marshal valid.
        return Calendar.class.isAssignableFrom(clazz);
    }
}
