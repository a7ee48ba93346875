/*
 * Deferred task for one favorite id: running it calls Favorite.toggle with that id, then builds an
 * Intent with the action "favorite-change" and passes it to a call made with the stored context.
 */
package jp.ad.iij.miodial.activity;

import android.content.Context;
import android.content.Intent;

import jp.ad.iij.miodial.model.Favorite;

final class FavoriteChangeRunnable implements Runnable {
    private final int favoriteId;
    private final Context context;

    private FavoriteChangeRunnable(int favoriteId, Context context) {
        this.favoriteId = favoriteId;
        this.context = context;
    }

    public static Runnable create(int favoriteId, Context context) {
        return new FavoriteChangeRunnable(favoriteId, context);
    }

    @Override
    public final void run() {
        Favorite.toggle(this.favoriteId);
        android.support.v4.c.g.a(this.context).a(new Intent("favorite-change"));
    }
}
