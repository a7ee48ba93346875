package jp.ad.iij.miodial.activity;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import java.util.List;

/**
 * Stateless shared Function. It casts its argument to List and passes it to Stream.of; any other type
 * throws ClassCastException.
 */
final class ListCopyFunction implements Function {
    private static final ListCopyFunction instance = new ListCopyFunction();

    private ListCopyFunction() {
        // do nothing
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object target) {
        return Stream.of((List) target);
    }
}
