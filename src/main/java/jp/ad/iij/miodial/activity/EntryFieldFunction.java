package jp.ad.iij.miodial.activity;

import com.a.a.a.d;

import jp.ad.iij.miodial.model.GroupContainer;

/**
 * Stateless shared d that maps a GroupContainer to its name field. Any other type throws
 * ClassCastException; null throws NullPointerException.
 */
final class EntryFieldFunction implements d {
    private static final EntryFieldFunction instance = new EntryFieldFunction();

    private EntryFieldFunction() {
        // do nothing
    }

    public static d getInstance() {
        return instance;
    }

    @Override
    public final Object a(Object container) {
        return ((GroupContainer) container).name;
    }
}
