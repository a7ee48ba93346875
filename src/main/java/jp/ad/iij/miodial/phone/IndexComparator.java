/*
 * Orders String names by their position in a given list, created only through of(); each
 * comparison runs two linear indexOf scans.
 */
package jp.ad.iij.miodial.phone;

import java.util.Comparator;
import java.util.List;

public final class IndexComparator implements Comparator {
    private final List order;

    private IndexComparator(List order) {
        this.order = order;
    }

    public static Comparator of(List order) {
        return new IndexComparator(order);
    }

    // Sorts by position in the order list; entries missing from it come last.
    @Override
    public final int compare(Object first, Object second) {
        List list = this.order;
        String firstName = (String) first;
        String secondName = (String) second;
        int indexOf = list.indexOf(firstName);
        int indexOf2 = list.indexOf(secondName);
        // With order ["B","A"], compare("A","B") gives 1, an unlisted "C" against "A" gives 1, and
        // two unlisted names give 0.
        return (indexOf == -1 || indexOf2 == -1) ? indexOf == indexOf2 ? 0 : indexOf2 != -1 ? 1 : -1 : indexOf == indexOf2 ? 0 : indexOf > indexOf2 ? 1 : -1;
    }
}
