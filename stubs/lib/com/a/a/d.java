package com.a.a;

import com.annimon.stream.IntStream;

/**
 * Stands in for Lightweight-Stream-API's IntStream under its shrunk name. It holds its iterator in
 * the field a, as the app reads it (hasNext() and a() for nextInt), and takes its values from the
 * library's IntStream.
 */
public final class d {
    public final com.a.a.c.a a;

    public d(com.a.a.c.a iterator) {
        this.a = iterator;
    }

    /** of(int...) */
    public static d a(int... values) {
        return new d(new com.a.a.c.a(IntStream.of(values).iterator()));
    }

    /** range(0, count), with the 0 folded */
    public static d a(int count) {
        return new d(new com.a.a.c.a(IntStream.range(0, count).iterator()));
    }
}
