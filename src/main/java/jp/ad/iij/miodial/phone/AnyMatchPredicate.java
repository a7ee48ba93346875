package jp.ad.iij.miodial.phone;

import jp.ad.iij.miodial.model.GroupContainer;

/**
 * Matches a GroupContainer that has at least one group equal to value. It returns false when no
 * group matches.
 */
final class AnyMatchPredicate implements com.a.a.a.g {
    private final String value;

    AnyMatchPredicate(String value) {
        this.value = value;
    }

    @Override
    public final boolean a(Object container) {
        com.a.a.l stream = com.a.a.l.a(((GroupContainer) container).getGroupNames());
        // Every group must be a String, because EqualsPredicate casts it.
        com.a.a.a.g equalsPredicate = new EqualsPredicate(this.value);
        // true as soon as one group equals the value
        while (stream.a.hasNext()) {
            if (equalsPredicate.a(stream.a.next())) {
                return true;
            }
        }
        return false;
    }
}
