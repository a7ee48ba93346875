package com.a.a;

import com.annimon.stream.Objects;

/**
 * Stands in for Lightweight-Stream-API's Objects under its shrunk name.
 */
public final class h {
    private h() {
    }

    /** requireNonNull */
    public static <T> T a(T value) {
        return Objects.requireNonNull(value);
    }
}
