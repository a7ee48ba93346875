package com.a.a;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import java.util.Iterator;

/**
 * Stands in for the iterator of Lightweight-Stream-API's Stream.flatMap under its shrunk name:
 * it runs through the shrunk stream each element is mapped to, one after another.
 */
public final class l$4<T, R> implements Iterator<R> {
    private final Iterator<? extends R> iterator;

    public l$4(l<? extends T> stream, Function<? super T, ? extends l<? extends R>> mapper) {
        this.iterator = Stream.<T>of(stream.a)
                .<R>flatMap(value -> Stream.<R>of(mapper.apply(value).a))
                .iterator();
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
