package jp.ad.iij.miodial.adapter;

import com.a.a.a.g;

import jp.ad.iij.miodial.model.GroupContainer;

/**
 * Each instance holds one name and matches objects against it.
 */
final class StringFieldMatcher implements g {
    private final String name;

    StringFieldMatcher(String name1) {
        name = name1;
    }

    @Override
    public final boolean a(Object obj) {
        // Exact, case-sensitive match. Any object that is not a GroupContainer throws
        // ClassCastException.
        return name.equals((((GroupContainer) obj).name));
    }
}
