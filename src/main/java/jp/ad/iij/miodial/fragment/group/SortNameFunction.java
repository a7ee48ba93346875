/*
 * A stateless singleton function that maps a GroupContainer to its name field, used to turn the
 * application's group list into display names. Any other input type fails with ClassCastException.
 */
package jp.ad.iij.miodial.fragment.group;

import com.annimon.stream.function.Function;

import jp.ad.iij.miodial.model.GroupContainer;

final class SortNameFunction implements Function {

    private static final SortNameFunction instance = new SortNameFunction();

    @Override
    public final Object apply(Object obj) {
        return ((GroupContainer)obj).name;
    }

    private SortNameFunction() {
    }

    public static Function getInstance() {
        return instance;
    }
}
