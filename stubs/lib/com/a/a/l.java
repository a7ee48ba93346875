package com.a.a;

import com.annimon.stream.Collector;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiFunction;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.IntFunction;
import com.annimon.stream.function.Predicate;

import java.util.Iterator;

/**
 * Stands in for Lightweight-Stream-API's Stream under its shrunk name. It holds its iterator in
 * the field a, as the app reads it, and hands each operation on to the library's Stream. The
 * operations take the library's function types, so both the shrunk interfaces of com.a.a.a and
 * the library's own serve.
 */
public final class l<T> {
    public final Iterator<? extends T> a;

    public l(Iterator<? extends T> iterator) {
        this.a = iterator;
    }

    /** of(Iterable) */
    public static <T> l<T> a(Iterable<? extends T> iterable) {
        return new l<>(Stream.<T>of(iterable).iterator());
    }

    /** of(T...) */
    @SafeVarargs
    public static <T> l<T> a(T... elements) {
        return new l<>(Stream.of(elements).iterator());
    }

    /** map */
    public <R> l<R> a(Function<? super T, ? extends R> mapper) {
        return new l<>(stream().<R>map(mapper).iterator());
    }

    /** filter */
    public l<T> a(Predicate<? super T> predicate) {
        return new l<>(stream().filter(predicate).iterator());
    }

    /** forEach */
    public void a(Consumer<? super T> action) {
        stream().forEach(action);
    }

    /** toArray */
    public <R> R[] a(IntFunction<R[]> generator) {
        return stream().toArray(generator);
    }

    /** collect */
    public <R, A> R a(Collector<? super T, A, R> collector) {
        return stream().collect(collector);
    }

    /** findFirst */
    public i<T> a() {
        return toOptional(stream().findFirst());
    }

    /** reduce */
    public i<T> a(BiFunction<T, T, T> accumulator) {
        return toOptional(stream().reduce(accumulator));
    }

    private Stream<T> stream() {
        return Stream.<T>of(a);
    }

    private static <T> i<T> toOptional(Optional<T> optional) {
        return optional.isPresent() ? i.a(optional.get()) : i.<T>a();
    }
}
