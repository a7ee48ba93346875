/*
 * Robolectric test for the favourites delete screen, opened from the top screen's menu. Three
 * contacts are made favourites, and the delete screen's first and third rows are chosen and
 * deleted. The test then checks that the records and the top screen's favourites list both keep
 * only the remaining favourite.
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
public class FavoriteDeleteActivityTest {
  // Job: the favourites menu's delete screen removes the chosen rows from the records and the list.
  @Test
  public void deletesChosenFavourites() throws Exception {
    final MioPhone app = Fixtures.phone();
    Favorite.toggle(1);
    Favorite.toggle(2);
    // Contacts 1, 2 and 4 are made favourites, so the delete screen has three rows, in that order.
    Favorite.toggle(4);
    final Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    final ListView favourites = favouriteList(top);
    shadowOf(top).clickMenuItem(R.id.menu_delete_favorite);

    final Activity delete = Robolectric.buildActivity(FavoriteDeleteActivity.class,
        started(app, FavoriteDeleteActivity.class)).setup().get();
    final ListView list = delete.findViewById(android.R.id.list);
    // The adapter is set only after a background load, so the clicks wait for it.
    await(() -> list.getAdapter() != null);
    shadowOf(list).performItemClick(0);
    // Rows 0 and 2, contacts 1 and 4, are chosen, so contact 2 alone must survive.
    shadowOf(list).performItemClick(2);
    shadowOf(delete).clickMenuItem(R.id.menu_delete);

    // The delete menu action both deletes and closes the screen.
    assertTrue(delete.isFinishing());
    assertEquals(1, Favorite.getAll().size());
    assertEquals(2, Favorite.getAll().get(0).contactId);
    // The top screen's list refreshes asynchronously after the delete, so the test polls until it
    // shows only 佐藤 花子.
    await(() -> names(favourites).equals(List.of("佐藤 花子")));
  }
}
