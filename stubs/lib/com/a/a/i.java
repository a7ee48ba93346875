package com.a.a;

/**
 * Stands in for Lightweight-Stream-API's Optional under its shrunk name, with its value in the
 * field a (null when empty), which the app reads directly.
 */
public final class i<T> {
    private static final i<?> EMPTY = new i<>(null);

    public final T a;

    private i(T value) {
        this.a = value;
    }

    /** empty */
    @SuppressWarnings("unchecked")
    public static <T> i<T> a() {
        return (i<T>) EMPTY;
    }

    /** of */
    public static <T> i<T> a(T value) {
        return new i<>(h.a(value));
    }
}
