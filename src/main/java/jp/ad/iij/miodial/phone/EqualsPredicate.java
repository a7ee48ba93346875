package jp.ad.iij.miodial.phone;

/**
 * Exact, case-sensitive match. The element must be a non-null String.
 */
final class EqualsPredicate implements com.a.a.a.g {
    private final String value;

    EqualsPredicate(String value) {
        this.value = value;
    }

    @Override
    public final boolean a(Object text) {
        return ((String) text).equals(this.value);
    }
}
