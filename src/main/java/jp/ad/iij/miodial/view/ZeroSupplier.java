package jp.ad.iij.miodial.view;

import com.a.a.a.h;

/*
 * 0を返す 
*/
final class ZeroSupplier implements h {
    private static final ZeroSupplier INSTANCE = new ZeroSupplier();

    private ZeroSupplier() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a() {
        // Boxed as an Integer, so NumberView's Integer cast holds.
        return 0;
    }
}
