package com.a.a;

import com.annimon.stream.IntStream;
import com.annimon.stream.function.IntFunction;

import java.util.Iterator;

/**
 * Stands in for the iterator of Lightweight-Stream-API's IntStream.mapToObj under its shrunk name.
 */
public final class d$2<R> implements Iterator<R> {
    private final Iterator<? extends R> iterator;

    public d$2(d stream, IntFunction<? extends R> mapper) {
        this.iterator = IntStream.of(stream.a).<R>mapToObj(mapper).iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public R next() {
        return iterator.next();
    }
}
