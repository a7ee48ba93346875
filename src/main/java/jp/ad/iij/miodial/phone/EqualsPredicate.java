/*
 * Matches an object that is a String exactly equal to the stored value, case-sensitively; a null
 * input throws NullPointerException.
 */
package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Predicate;

final class EqualsPredicate implements Predicate {
    private final String value;

    EqualsPredicate(String value) {
        this.value = value;
    }

    @Override
    public final boolean test(Object text) {
        return ((String) text).equals(this.value);
    }
}
