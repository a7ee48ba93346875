package jp.ad.iij.miodial.phone;

import jp.ad.iij.miodial.model.Contact;

/**
 * Appends each element to the contact's groups list. An element that is not a String throws
 * ClassCastException.
 */
final class NameAdder implements com.a.a.a.c {
    private final Contact book;

    NameAdder(Contact book) {
        this.book = book;
    }

    @Override
    public final void a(Object group) {
        this.book.groups.add((String) group);
    }
}
