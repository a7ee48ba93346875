package com.a.a.a;

import com.annimon.stream.function.Supplier;

/**
 * Stands in for Lightweight-Stream-API's Supplier under its shrunk name; get hands on to a.
 */
public interface h<T> extends Supplier<T> {
    T a();

    @Override
    default T get() {
        return a();
    }
}
