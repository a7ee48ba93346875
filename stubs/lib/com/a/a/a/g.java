package com.a.a.a;

import com.annimon.stream.function.Predicate;

/**
 * Stands in for Lightweight-Stream-API's Predicate under its shrunk name; test hands on to a.
 */
public interface g<T> extends Predicate<T> {
    boolean a(T value);

    @Override
    default boolean test(T value) {
        return a(value);
    }
}
