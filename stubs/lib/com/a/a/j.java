package com.a.a;

/**
 * Stands in for Lightweight-Stream-API's OptionalInt under its shrunk name: a is isPresent and b
 * the value, both read directly by the app.
 */
public final class j {
    private static final j EMPTY = new j(false, 0);

    public final boolean a;
    public final int b;

    private j(boolean present, int value) {
        this.a = present;
        this.b = value;
    }

    /** of */
    public static j a(int value) {
        return new j(true, value);
    }

    /** empty */
    public static j a() {
        return EMPTY;
    }
}
