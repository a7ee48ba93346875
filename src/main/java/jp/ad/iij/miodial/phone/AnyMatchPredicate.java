/*
 * Matches a GroupContainer when at least one of its group ids equals the stored value, checking
 * ids in order with an EqualsPredicate and stopping at the first hit; a container with no ids
 * never matches.
 */
package jp.ad.iij.miodial.phone;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.util.Iterator;

import jp.ad.iij.miodial.model.GroupContainer;

final class AnyMatchPredicate implements Predicate {
    private final String value;

    AnyMatchPredicate(String value) {
        this.value = value;
    }

    @Override
    public final boolean test(Object container) {
        Iterator groups = Stream.of(((GroupContainer) container).getGroupIds()).iterator();
        Predicate equalsPredicate = new EqualsPredicate(this.value);
        // true as soon as one group equals the value
        while (groups.hasNext()) {
            if (equalsPredicate.test(groups.next())) {
                return true;
            }
        }
        return false;
    }
}
