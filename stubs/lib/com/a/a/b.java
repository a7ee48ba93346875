package com.a.a;

import com.annimon.stream.Collector;
import com.annimon.stream.Collectors;

import java.util.List;
import java.util.Set;

/**
 * Stands in for Lightweight-Stream-API's Collectors under its shrunk name.
 */
public final class b {
    private b() {
    }

    /** toList */
    public static <T> Collector<T, ?, List<T>> a() {
        return Collectors.toList();
    }

    /** toSet */
    public static <T> Collector<T, ?, Set<T>> b() {
        return Collectors.toSet();
    }
}
