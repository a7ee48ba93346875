/*
 * Parses yyyy/MM/dd HH:mm text in the default time zone, else throws ParseException.
 */
package jp.ad.iij.miodial.phone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateParser {
    public static Date parseDate(String text) throws ParseException {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(text);
    }
}
