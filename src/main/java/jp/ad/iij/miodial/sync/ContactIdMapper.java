package jp.ad.iij.miodial.sync;

import com.annimon.stream.function.Function;

import jp.ad.iij.miodial.model.Favorite;

/**
 * Stateless. apply() casts its argument to Favorite, so any other type throws ClassCastException.
 */
final class ContactIdMapper implements Function {

    private static final ContactIdMapper INSTANCE = new ContactIdMapper();

    private ContactIdMapper() {
        // NOP
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer apply(Object favorite) {
        return ((Favorite) favorite).contactId;
    }
}
