package jp.ad.iij.miodial.fragment.group;

import jp.ad.iij.miodial.model.GroupContainer;

/**
 * Also maps a GroupContainer to its name. Any other argument throws ClassCastException.
 */
final class SortKeyFunction implements com.a.a.a.d {

    private static final SortKeyFunction instance = new SortKeyFunction();

    @Override
    public final Object a(Object obj) {
        return ((GroupContainer)obj).name;
    }

    private SortKeyFunction() {}

    public static com.a.a.a.d getInstance() {
        return instance;
    }
}
