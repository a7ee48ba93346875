/*
 * Each accept appends one address to the list of the given Contact, in the order the elements
 * arrive. Duplicates are kept, and the list is the Contact's own, so every add shows there at
 * once.
 */
package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Consumer;

import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.model.EmailAddress;

/**
 * Appends each element to the contact's addresses list. An element that is not a EmailAddress
 * throws ClassCastException.
 */
final class EmailAdder implements Consumer {
    private final Contact book;

    EmailAdder(Contact book) {
        this.book = book;
    }

    @Override
    public final void accept(Object address) {
        this.book.addresses.add((EmailAddress) address);
    }
}
