/*
 * Singleton array generator for stream toArray calls: given a length, it returns a new empty
 * String array of that size.
 */
package jp.ad.iij.miodial.model;

import com.annimon.stream.function.IntFunction;

final class StringArrayFactory implements IntFunction {
    private static final StringArrayFactory INSTANCE = new StringArrayFactory();

    @Override
    public Object apply(int length) {
        return new String[length];
    }

    public static IntFunction getInstance() {
        return INSTANCE;
    }

    private StringArrayFactory() {
    }
}
