package com.a.a.a;

import com.annimon.stream.function.Function;

/**
 * Stands in for Lightweight-Stream-API's Function under its shrunk name; apply hands on to a.
 */
public interface d<T, R> extends Function<T, R> {
    R a(T value);

    @Override
    default R apply(T value) {
        return a(value);
    }
}
