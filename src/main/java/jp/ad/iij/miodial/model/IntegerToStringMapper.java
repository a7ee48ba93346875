/*
 * Singleton stream Function that turns an Integer into its decimal string, such as 42 into "42";
 * any non-Integer input throws ClassCastException.
 */
package jp.ad.iij.miodial.model;

import com.annimon.stream.function.Function;

final class IntegerToStringMapper implements Function {
    private static final IntegerToStringMapper INSTANCE = new IntegerToStringMapper();

    private IntegerToStringMapper() {
        super();
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object i) {
        return String.valueOf((Integer) i);
    }
}
