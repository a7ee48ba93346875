/*
 * Singleton Supplier that returns the Integer 0, which NumberView uses as the label width when
 * there are no labels.
 */
package jp.ad.iij.miodial.view;

import com.annimon.stream.function.Supplier;

/*
 * 0を返す 
*/
final class ZeroSupplier implements Supplier {
    private static final ZeroSupplier INSTANCE = new ZeroSupplier();

    private ZeroSupplier() {
    }

    public static Supplier getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return 0;
    }
}
