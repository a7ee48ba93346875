package jp.ad.iij.miodial.fragment.group;

import com.annimon.stream.function.Function;

import jp.ad.iij.miodial.model.GroupContainer;

/**
 * Also maps a GroupContainer to its name. Any other argument throws ClassCastException.
 */
final class SortKeyFunction implements Function {

    private static final SortKeyFunction instance = new SortKeyFunction();

    @Override
    public final Object apply(Object obj) {
        return ((GroupContainer)obj).name;
    }

    private SortKeyFunction() {}

    public static Function getInstance() {
        return instance;
    }
}
