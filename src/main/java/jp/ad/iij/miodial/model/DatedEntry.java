/*
 * Pairs a name and number with a date string, a memo and a starred flag, and supplies a comparator
 * that parses those dates through DateParser to sort entries.
 */
package jp.ad.iij.miodial.model;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

import jp.ad.iij.miodial.phone.DateParser;

public final class DatedEntry {
    public final String date;
    public final String memo;
    public final String name;
    public final String number;
    public final Boolean starred;

    public DatedEntry(String name, String number, String date, String memo, Boolean starred) {
        this.name = name;
        this.number = number;
        this.date = date;
        this.memo = memo;
        this.starred = starred;
    }

    // Orders entries newest first.
    public static final class DateComparator implements Comparator {
        @Override
        public int compare(Object o, Object o2) {
            return compareDates((DatedEntry) o, (DatedEntry) o2);
        }

        private static int compareDates(DatedEntry lhs, DatedEntry rhs) {
            try {
                Date lhsDate = DateParser.parseDate(lhs.date);
                // Comparing rhs to lhs reverses the natural order: if lhs is the later date, the
                // result is negative and lhs sorts first.
                return DateParser.parseDate(rhs.date).compareTo(lhsDate);
            } catch (ParseException e) {
                // An unparsable date on either side makes the pair compare as equal.
                e.printStackTrace();
                return 0;
            }
        }
    }
}
