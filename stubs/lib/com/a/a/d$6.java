package com.a.a;

import com.annimon.stream.IntStream;
import com.annimon.stream.function.IntPredicate;

/**
 * Stands in for the iterator of Lightweight-Stream-API's IntStream.filter under its shrunk name.
 */
public final class d$6 extends com.a.a.c.a {
    public d$6(d stream, IntPredicate predicate) {
        super(IntStream.of(stream.a).filter(predicate).iterator());
    }
}
