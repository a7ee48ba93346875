/*
 * Removes favorites whose contact is gone. doInBackground looks up each favorite with
 * ContactHelper.getContactById, collects the contact ids whose lookup returns null into a set, and
 * deletes those rows. When any were found, onPostExecute passes a favorite-change intent to the
 * manager from g.a, the action FavoriteLoader's receiver filters for.
 */
package jp.ad.iij.miodial.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.Set;

import jp.ad.iij.miodial.model.Favorite;
import jp.ad.iij.miodial.phone.ContactHelper;

public final class FavoriteCleanupTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;

    public FavoriteCleanupTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        Set<Integer> missingContactIds = (Set<Integer>) Stream.of(Favorite.getAll())
                .filter(favorite -> ContactHelper.getContactById(context, favorite.contactId) == null)
                .map(ContactIdMapper.getInstance())
                .collect(Collectors.toSet());

        // Runs even when the set is empty; the set also merges duplicates when two favorites share
        // a contact.
        Favorite.deleteByContactIds(missingContactIds);

        return !missingContactIds.isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        super.onPostExecute(deleted);

        // notify deletions
        if (deleted) {
            android.support.v4.c.g.a(context).a(new Intent("favorite-change"));
        }
    }
}
