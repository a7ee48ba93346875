package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Predicate;

import jp.ad.iij.miodial.model.Contact2;

/**
 * Matches a Contact2 whose name equals value exactly. The name must not be null.
 */
public final class NameEqualsPredicate implements Predicate {
    private final String value;

    public NameEqualsPredicate(String value) {
        this.value = value;
    }

    @Override
    public final boolean test(Object group) {
        return ((Contact2) group).name.equals(this.value);
    }
}
