/*
 * Robolectric test for the favourites sort screen. It drags the first row's handle onto the second
 * row with synthetic touch events and checks that the two favourites' order numbers are swapped in
 * storage. It then checks that a pause and resume keeps the reordered row views instead of
 * reloading them, and that after the screen is destroyed the top screen's list shows the new
 * order. touch builds each event at the current uptime.
 */
package jp.ad.iij.miodial.activity;

import static jp.ad.iij.miodial.Fixtures.await;
import static jp.ad.iij.miodial.fragment.favorite.FavoriteListFragmentTest.favouriteList;
import static jp.ad.iij.miodial.fragment.favorite.FavoriteListFragmentTest.names;
import static jp.ad.iij.miodial.fragment.favorite.FavoriteListFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LoaderManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.model.Favorite;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSortActivityTest {
  // Job: dragging the first row's handle over the second swaps their order numbers, and the
  // favourites list shows the new order.
  @Test
  public void dragSwapsOrder() throws Exception {
    final MioPhone app = Fixtures.phone();
    Favorite.toggle(1);
    Favorite.toggle(2);
    final Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    final ListView favourites = favouriteList(top);
    shadowOf(top).clickMenuItem(R.id.menu_sort_favorite);

    final ActivityController<FavoriteSortActivity> sort = Robolectric.buildActivity(
        FavoriteSortActivity.class, started(app, FavoriteSortActivity.class)).setup();
    final ViewGroup recycler = sort.get().findViewById(R.id.recycler_view);
    // The recycler view becomes visible only once its load has finished, so the test waits before
    // reading rows.
    await(() -> recycler.getVisibility() == View.VISIBLE);
    // The recycler view's first child is the view group that holds the rows, in display order.
    final ViewGroup rows = (ViewGroup) recycler.getChildAt(0);
    // The second row is kept so the test can later check that the same view instance moved to the
    // top.
    final View second = rows.getChildAt(1);
    // A down event on the sort handle starts the drag of the first row.
    rows.getChildAt(0).findViewById(R.id.sort_icon).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
    // The target is the vertical middle of the second row, so the dragged row passes its midpoint
    // and the two swap.
    final float y = second.getTop() + second.getHeight() / 2f;
    recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
    // Two moves to the same point are sent before the up event; the drag needs movement before the
    // release.
    recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
    recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, y));

    assertEquals(2, Favorite.findByContactId(1).orderNumber);
    // Order numbers 1 and 2 are swapped in storage as soon as the drag ends.
    assertEquals(1, Favorite.findByContactId(2).orderNumber);
    // a resume keeps the rows being sorted: no new load rebuilds them
    sort.pause().resume();
    final LoaderManager loaders = sort.get().getFragmentManager().findFragmentById(R.id.favorite_sort).getLoaderManager();
    // The test waits until loader 94459 is gone from the fragment's loader manager, so no load is
    // pending after the resume.
    await(() -> loaders.getLoader(94459) == null);
    // The second row view is now the first child, so the resume kept the rows being sorted instead
    // of rebuilding them.
    assertSame(second, rows.getChildAt(0));
    sort.pause().stop().destroy();
    // Idling after destroy runs the posted work that lets the top screen's list reload.
    shadowOf(Looper.getMainLooper()).idle();
    await(() -> names(favourites).equals(List.of("佐藤 花子", "山田 太郎")));
  }

  private static MotionEvent touch(int action, float y) {
    final long now = SystemClock.uptimeMillis();
    // Down time and event time are both now; x is fixed at 10 and the meta state is 0.
    return MotionEvent.obtain(now, now, action, 10, y, 0);
  }
}
