/*
 * Tests an index by comparing, with equals, the value that source.b gives for that index against
 * the expected string.
 */
package jp.ad.iij.miodial.adapter;

import com.annimon.stream.function.IntPredicate;

public final class IndexValueMatcher implements IntPredicate {
    private final GroupPagerAdapter source;
    private final String expected;

    public IndexValueMatcher(GroupPagerAdapter source, String expected) {
        this.source = source;
        this.expected = expected;
    }

    @Override
    public final boolean test(int index) {
        return source.b(index).equals(expected);
    }
}
