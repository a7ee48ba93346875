/*
 * Immutable value set once by the constructor. No field is checked, so any of them is null
 * whenever the caller passes null.
 */
package jp.ad.iij.miodial.model;

/**
 * The contact found for a call-log number: its phone label, display name and photo URI, as
 * CallLogAdapter caches them.
 */
public final class CachedContact {
    public final PhoneLabel phoneType;
    public final String name;
    public final String photoUri;

    public CachedContact(PhoneLabel phoneType, String name, String photoUri) {
        this.phoneType = phoneType;
        this.name = name;
        this.photoUri = photoUri;
    }
}
