package com.a.a.c;

import com.annimon.stream.iterator.PrimitiveIterator;

/**
 * Stands in for Lightweight-Stream-API's PrimitiveIterator.OfInt as the shrunk IntStream holds it:
 * its next value is read with a(). The app never writes this name; it reads IntStream's field a.
 * Each value comes from the library iterator it wraps.
 */
public class a extends PrimitiveIterator.OfInt {
    private final PrimitiveIterator.OfInt iterator;

    public a(PrimitiveIterator.OfInt iterator) {
        this.iterator = iterator;
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    public final int a() {
        return iterator.nextInt();
    }

    @Override
    public final int nextInt() {
        return a();
    }
}
