/*
 * Robolectric test for adding favourites from the favourites tab's add button. Contact 1 is made a
 * favourite before the top screen opens, so the list starts with one name. pick then runs the add
 * screen for one contact, and the test checks that a new contact is appended while a contact that
 * is already a favourite adds no second record. The list helpers come from
 * FavoriteListFragmentTest.
 */
package jp.ad.iij.miodial.activity;

import static jp.ad.iij.miodial.Fixtures.await;
import static jp.ad.iij.miodial.fragment.favorite.FavoriteListFragmentTest.favouriteList;
import static jp.ad.iij.miodial.fragment.favorite.FavoriteListFragmentTest.names;
import static jp.ad.iij.miodial.fragment.favorite.FavoriteListFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.model.Favorite;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAddActivityTest {
  // Job: the favourites tab's add button picks a contact that becomes a favourite and shows in
  // the list; picking one that already is a favourite adds nothing.
  @Test
  public void pickedContactBecomesFavourite() throws Exception {
    final MioPhone app = Fixtures.phone();
    // Contact 1 becomes a favourite before the top screen is built, so the list's first load
    // already contains 山田 太郎.
    Favorite.toggle(1);
    final Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    final ListView favourites = favouriteList(top);

    pick(app, top, "Alice Brown");
    // The list reloads asynchronously, so the test polls; the new favourite is appended after the
    // existing one.
    await(() -> names(favourites).equals(List.of("山田 太郎", "Alice Brown")));

    pick(app, top, "山田 太郎");
    // Picking contact 1 again leaves two records and keeps it a favourite, so a repeated pick
    // neither adds a record nor toggles it off.
    assertEquals(2, Favorite.getAll().size());
    assertTrue(Favorite.existsForContact(1));
  }

  /** Taps the add button, then the contact's row on the add screen, which must close. */
  private static void pick(MioPhone app, Activity top, String name) throws InterruptedException {
    top.findViewById(R.id.add_button).performClick();
    // started() supplies the intent the add button started, so the add screen gets the same extras
    // the real flow would give it.
    final Activity add = Robolectric.buildActivity(FavoriteAddActivity.class,
        started(app, FavoriteAddActivity.class)).setup().get();
    final ListView list = add.findViewById(android.R.id.list);
    // The contact rows arrive from a background load, so the test waits until the adapter has any.
    await(() -> list.getAdapter().getCount() > 0);
    for (int position = 0; position < list.getCount(); position++) {
      final Object row = list.getItemAtPosition(position);
      // Rows that are not cursors are skipped; a row is clicked when its display_name column
      // matches the requested name.
      if (row instanceof Cursor && name.equals(((Cursor) row).getString(((Cursor) row).getColumnIndex("display_name")))) {
        shadowOf(list).performItemClick(position);
      }
    }
    // Idling runs work the click posted, and that work must finish the add screen before the
    // assertion.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(add.isFinishing());
  }
}
