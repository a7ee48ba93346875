/*
 * Each accept appends one group name to the given Contact's groups list, in the order the elements
 * arrive. Duplicates are kept.
 */
package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Consumer;

import jp.ad.iij.miodial.model.Contact;

/**
 * Appends each element to the contact's groups list. An element that is not a String throws
 * ClassCastException.
 */
final class GroupNameAdder implements Consumer {
    private final Contact book;

    GroupNameAdder(Contact book) {
        this.book = book;
    }

    @Override
    public final void accept(Object group) {
        this.book.groups.add((String) group);
    }
}
