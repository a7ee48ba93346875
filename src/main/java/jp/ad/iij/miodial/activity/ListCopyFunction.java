package jp.ad.iij.miodial.activity;

import com.a.a.a.d;

import java.util.List;

/**
 * Stateless shared d. It casts its argument to List and passes it to com.a.a.l.a; any other type
 * throws ClassCastException.
 */
final class ListCopyFunction implements d {
    private static final ListCopyFunction instance = new ListCopyFunction();

    private ListCopyFunction() {
        // do nothing
    }

    public static d getInstance() {
        return instance;
    }

    @Override
    public final Object a(Object target) {
        return com.a.a.l.a((Iterable) (List) target);
    }
}
