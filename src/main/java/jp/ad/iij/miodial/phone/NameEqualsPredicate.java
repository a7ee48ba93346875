package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Predicate;

import jp.ad.iij.miodial.model.ContactGroup;

/**
 * Matches a ContactGroup whose name equals value exactly. The name must not be null.
 */
public final class NameEqualsPredicate implements Predicate {
    private final String value;

    public NameEqualsPredicate(String value) {
        this.value = value;
    }

    @Override
    public final boolean test(Object group) {
        return ((ContactGroup) group).name.equals(this.value);
    }
}
