package com.a.a;

import com.annimon.stream.Stream;

import java.util.Iterator;

/**
 * Stands in for the iterator of Lightweight-Stream-API's Stream.range(0, count) under its shrunk
 * name, with the 0 folded.
 */
public final class l$7 implements Iterator<Integer> {
    private final Iterator<? extends Integer> iterator;

    public l$7(int count) {
        this.iterator = Stream.range(0, count).iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Integer next() {
        return iterator.next();
    }
}
