/*
 * Appends the name field of each GroupContainer it receives to the list passed at construction,
 * mutating that list in place.
 */
package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Consumer;

import java.util.List;

import jp.ad.iij.miodial.model.GroupContainer;

final class FieldCollector implements Consumer {
    private final List list;

    FieldCollector(List list) {
        this.list = list;
    }

    @Override
    public final void accept(Object container) {
        this.list.add(((GroupContainer) container).name);
    }
}
