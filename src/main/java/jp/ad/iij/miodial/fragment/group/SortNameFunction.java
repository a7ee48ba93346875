package jp.ad.iij.miodial.fragment.group;

import jp.ad.iij.miodial.model.GroupContainer;

/**
 * Maps a GroupContainer to its name. Any other argument fails the cast with ClassCastException.
 */
final class SortNameFunction implements com.a.a.a.d {

    private static final SortNameFunction instance = new SortNameFunction();

    @Override
    public final Object a(Object obj) {
        return ((GroupContainer)obj).name;
    }

    private SortNameFunction() {
    }

    public static com.a.a.a.d getInstance() {
        return instance;
    }
}
