/*
 * Each accept appends one phone to the given Contact's phones list, in the order the elements
 * arrive. Duplicates are kept, and nothing is sorted or merged.
 */
package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Consumer;

import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.model.PhoneLabel;

/**
 * Appends each element to the contact's phones list. An element that is not a PhoneLabel throws
 * ClassCastException.
 */
final class PhoneAdder implements Consumer {
    private final Contact book;

    PhoneAdder(Contact book) {
        this.book = book;
    }

    @Override
    public final void accept(Object phone) {
        this.book.phones.add((PhoneLabel) phone);
    }
}
