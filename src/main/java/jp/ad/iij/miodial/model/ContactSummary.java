/*
 * Value object whose three fields are fixed at construction; only id, being an int, is sure to
 * hold a value.
 */
package jp.ad.iij.miodial.model;

/**
 * Holds a contact's id, name and photo thumbnail URI as given, with no checks, so any field may be
 * null.
 */
public final class ContactSummary {
    public final int id;
    public final String name;
    public final String photoThumbUri;

    public ContactSummary(int id, String name, String photoThumbUri) {
        this.id = id;
        this.name = name;
        this.photoThumbUri = photoThumbUri;
    }
}
