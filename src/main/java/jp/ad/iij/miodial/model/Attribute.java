package jp.ad.iij.miodial.model;

/**
 * Holds an id, name and value as given, with no checks, so any field may be null.
 */
public final class Attribute {
    public final int id;
    public final String name;
    public final String value;

    public Attribute(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
