package com.a.a.a;

import com.annimon.stream.function.IntPredicate;

/**
 * Stands in for Lightweight-Stream-API's IntPredicate under its shrunk name; test hands on to a.
 */
public interface f extends IntPredicate {
    boolean a(int value);

    @Override
    default boolean test(int value) {
        return a(value);
    }
}
