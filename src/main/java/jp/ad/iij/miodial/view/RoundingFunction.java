/*
 * Singleton Function that rounds a boxed Float to the nearest int, halves upward (41.5f gives 42),
 * and returns it as an Integer.
 */
package jp.ad.iij.miodial.view;

import com.annimon.stream.function.Function;

/*
 * 実数を四捨五入で丸める 
*/
final class RoundingFunction implements Function {
    private static final RoundingFunction INSTANCE = new RoundingFunction();

    private RoundingFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object value) {
        return Math.round(((Float) value).floatValue());
    }
}
