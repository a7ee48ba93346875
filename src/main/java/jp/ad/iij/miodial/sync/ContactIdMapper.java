package jp.ad.iij.miodial.sync;

import com.a.a.a.d;

import jp.ad.iij.miodial.model.Favorite;

/**
 * Stateless. a() casts its argument to Favorite, so any other type throws ClassCastException.
 */
final class ContactIdMapper implements d {

    private static final ContactIdMapper INSTANCE = new ContactIdMapper();

    private ContactIdMapper() {
        // NOP
    }

    public static d getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer a(Object favorite) {
        return ((Favorite) favorite).contactId;
    }
}
