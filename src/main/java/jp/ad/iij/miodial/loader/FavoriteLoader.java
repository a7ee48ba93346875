/*
 * Loads every favorite through Favorite.getAll() in d() and watches two change sources. The first
 * is a receiver for intents with action favorite-change, handed to the manager field. The second
 * is a content observer on the contacts URI and its descendants. Both call m(), which clears the
 * favorites field. f() passes favorites to b() when set and calls k() otherwise, then sets up each
 * source once; the observer is registered only when READ_CONTACTS is granted. h() passes the
 * receiver back to the manager, unregisters the observer and nulls both fields, so the next f()
 * sets them up again.
 */
package jp.ad.iij.miodial.loader;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.c.a_2;
import android.support.v4.c.g;

import java.util.List;

import jp.ad.iij.miodial.model.Favorite;

public final class FavoriteLoader extends a_2 {
    public FavoriteLoader(Context context) {
        super(context);
    }

    @Override
    public Object d() {
        return Favorite.getAll();
    }

    private List<Favorite> favorites;
    private ContentObserver contactsObserver;
    private g broadcastManager;

    @Override
    public void m() {
        super.m();

        favorites = null;
    }

    /**
     * FavoriteCleanupTask sends this action after deleting favorites; the string must match both
     * that sender and the filter built in f().
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // take changes into account
            if ("favorite-change".equals(intent.getAction())) {
                m();
            }
        }
    };

    @Override
    protected void f() {

        if (favorites != null) {
            b(favorites);

        } else {
            k();
        }

        if (broadcastManager == null) {
            IntentFilter intentFilter = new IntentFilter("favorite-change");

            // subscribe to intents
            broadcastManager = g.a(i());
            broadcastManager.a(changeReceiver, intentFilter);
        }

        if (contactsObserver == null) {
            // Changes arrive on the main thread, where f() runs, like the loader's other calls.
            contactsObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    this.onChange(selfChange, null);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    m();
                }
            };

            // Without READ_CONTACTS the observer is kept but never registered, and later f() calls
            // do not retry because the field is already set.
            if (i().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // watch the contacts for changes
                i().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
            }
        }
    }

    @Override
    protected void h() {
        super.h();

        favorites = null;

        if (broadcastManager != null) {
            broadcastManager.a(changeReceiver);
            broadcastManager = null;
        }

        if (contactsObserver != null) {
            i().getContentResolver().unregisterContentObserver(contactsObserver);
            contactsObserver = null;
        }
    }
}
