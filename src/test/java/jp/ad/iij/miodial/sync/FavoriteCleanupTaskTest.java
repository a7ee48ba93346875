/*
 * Runs FavoriteCleanupTask twice against the fixture phone and counts the "favorite-change"
 * broadcasts seen by a receiver that is registered before the first run, so no announcement can be
 * missed.
 */
package jp.ad.iij.miodial.sync;

import static jp.ad.iij.miodial.Fixtures.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.model.Favorite;

@RunWith(RobolectricTestRunner.class)
public class FavoriteCleanupTaskTest {
  // Rule: the cleanup removes favourites whose contact is gone and then announces the change;
  // with nothing to remove it announces nothing.
  @Test
  public void removesFavouritesOfMissingContacts() throws Exception {
    final MioPhone app = Fixtures.phone();
    // The test relies on the fixture having a contact with id 2 but none with id 99, so only
    // favourite 2 should survive the cleanup.
    Favorite.toggle(99);
    Favorite.toggle(2);
    final AtomicInteger changes = new AtomicInteger();
    android.support.v4.c.g.a(app).a(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        changes.incrementAndGet();
      }
    }, new IntentFilter("favorite-change"));

    new FavoriteCleanupTask(app).execute();
    // Only the first check waits by polling with await, because execute() returns before the
    // background work and its broadcast have happened.
    await(() -> changes.get() == 1);
    assertEquals(1, Favorite.getAll().size());
    assertEquals(2, Favorite.getAll().get(0).contactId);

    // Here get() blocks until the second run's work is done, and idling the main looper then
    // delivers anything it posted, so a count still at 1 shows that no second broadcast was sent.
    new FavoriteCleanupTask(app).execute().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, changes.get());
    assertEquals(1, Favorite.getAll().size());
  }
}
