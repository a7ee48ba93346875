package com.a.a.a;

import com.annimon.stream.function.Consumer;

/**
 * Stands in for Lightweight-Stream-API's Consumer under its shrunk name; accept hands on to a.
 */
public interface c<T> extends Consumer<T> {
    void a(T value);

    @Override
    default void accept(T value) {
        a(value);
    }
}
