/*
 * Matches a GroupContainer whose name equals the given name, case-sensitively. A container with a
 * null name never matches, and input that is not a GroupContainer throws ClassCastException.
 */
package jp.ad.iij.miodial.adapter;

import com.annimon.stream.function.Predicate;

import jp.ad.iij.miodial.model.GroupContainer;

final class StringFieldMatcher implements Predicate {
    private final String name;

    StringFieldMatcher(String name1) {
        name = name1;
    }

    @Override
    public final boolean test(Object obj) {
        return name.equals((((GroupContainer) obj).name));
    }
}
