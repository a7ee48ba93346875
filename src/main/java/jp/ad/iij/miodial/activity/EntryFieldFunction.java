package jp.ad.iij.miodial.activity;

import com.annimon.stream.function.Function;

import jp.ad.iij.miodial.model.GroupContainer;

/**
 * Stateless shared Function that maps a GroupContainer to its name field. Any other type throws
 * ClassCastException; null throws NullPointerException.
 */
final class EntryFieldFunction implements Function {
    private static final EntryFieldFunction instance = new EntryFieldFunction();

    private EntryFieldFunction() {
        // do nothing
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object container) {
        return ((GroupContainer) container).name;
    }
}
