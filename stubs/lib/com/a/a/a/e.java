package com.a.a.a;

import com.annimon.stream.function.IntFunction;

/**
 * Stands in for Lightweight-Stream-API's IntFunction under its shrunk name; apply hands on to a.
 */
public interface e<R> extends IntFunction<R> {
    R a(int value);

    @Override
    default R apply(int value) {
        return a(value);
    }
}
