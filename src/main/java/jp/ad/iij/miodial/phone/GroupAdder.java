package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Consumer;

import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.model.TypedValue2;

/**
 * Appends each element to the contact's addresses list. An element that is not a TypedValue2
 * throws ClassCastException.
 */
final class GroupAdder implements Consumer {
    private final Contact book;

    GroupAdder(Contact book) {
        this.book = book;
    }

    @Override
    public final void accept(Object address) {
        this.book.addresses.add((TypedValue2) address);
    }
}
