/*
 * Robolectric test for the group sort screen, opened from the contacts screen's menu.
 * ContactsActivityTest.open supplies the contacts screen. A down event on the first row's handle,
 * two moves and an up over the middle of the next row drag 家族 below 友達. The test then checks the
 * order saved in the "Preference" file and that the still-open contacts screen's tabs follow it.
 */
package jp.ad.iij.miodial.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;

@RunWith(RobolectricTestRunner.class)
public class GroupSortActivityTest {
  // Job: dragging a group by its handle below the next one saves the order, and the tabs follow.
  @Test
  public void dragSavesGroupOrder() throws Exception {
    final MioPhone app = Fixtures.phone();
    final ContactsActivity contacts = ContactsActivityTest.open(app);
    shadowOf(contacts).clickMenuItem(R.id.menu_sort_group);
    final Intent intent = shadowOf(app).getNextStartedActivity();
    final GroupSortActivity sort = Robolectric.buildActivity(GroupSortActivity.class, intent).setup().get();

    final ViewGroup list = sort.findViewById(R.id.recycler_view);
    // The recycler view's first child holds the group rows, in the order shown.
    final ViewGroup rows = (ViewGroup) list.getChildAt(0);
    final View next = rows.getChildAt(1);
    rows.getChildAt(0).findViewById(R.id.sort_icon)
        .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    // Releasing at the middle of the next row is far enough to swap the two groups.
    final float y = next.getTop() + next.getHeight() / 2f;
    for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
      list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, y, 0));
    }
    shadowOf(Looper.getMainLooper()).idle();

    // The order is stored as a JSON array of group titles under "group-sort-order-2"; "すべて" is not
    // in it.
    assertEquals("[\"友達\",\"家族\",\"同僚\",\"マイコンタクト\"]", app.getSharedPreferences("Preference",
        Context.MODE_PRIVATE).getString("group-sort-order-2", null));
    // "すべて" stays the first tab, and the groups after it follow the saved order.
    assertEquals(Arrays.asList("すべて", "友達", "家族", "同僚", "マイコンタクト"), ContactsActivityTest.tabs(contacts));
  }
}
