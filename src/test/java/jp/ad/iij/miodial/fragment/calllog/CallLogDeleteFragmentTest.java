/*
 * Drives the call-log delete screen end to end: a menu item on the top screen starts the delete
 * activity, rows are tapped to choose them, and the delete menu item removes the chosen calls from
 * the provider. numbers reads what is left straight from the calls table, so other tests reuse it
 * to check deletions. tap fires the list's item click with the same view, position and id that a
 * touch would send.
 */
package jp.ad.iij.miodial.fragment.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.CallLogDeleteActivity;
import jp.ad.iij.miodial.activity.TopActivity;

@RunWith(RobolectricTestRunner.class)
public class CallLogDeleteFragmentTest {

  /** The numbers left in the provider's calls table, newest first. */
  public static List<String> numbers(Activity activity) {
    final List<String> numbers = new ArrayList<>();
    // Sorting by date descending keeps the expected list stable, newest first, and
    // try-with-resources closes the cursor on every path.
    try (Cursor c = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
        new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC")) {
      while (c.moveToNext()) {
        numbers.add(c.getString(0));
      }
    }
    return numbers;
  }

  static void tap(ListView list, int position) {
    // This passes the on-screen child view, so position must be a row that is laid out; the id
    // comes from the adapter, as in a real click.
    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
  }

  // Deleting chosen calls: a chosen grouped row takes all its calls, a row tapped twice stays.
  @Test
  public void deletesTheChosenCalls() throws Exception {
    Fixtures.phone();
    final Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    CallLogFragmentTest.rows(top, CallLogFragment.class, 4);
    shadowOf(top).clickMenuItem(R.id.menu_delete_call_log);
    final Intent intent = shadowOf(top).getNextStartedActivity();
    assertEquals(CallLogDeleteActivity.class.getName(), intent.getComponent().getClassName());

    final Activity screen = Robolectric.buildActivity(CallLogDeleteActivity.class, intent).setup().get();
    final ListView list = CallLogFragmentTest.rows(screen, CallLogDeleteFragment.class, 4);
    // Rows 0, 2 and 3 are chosen, then row 3 is tapped again and drops back out, so its calls
    // stay; row 0 is a grouped row and all of its calls go.
    tap(list, 0);
    tap(list, 2);
    tap(list, 3);
    tap(list, 3);
    shadowOf(screen).clickMenuItem(R.id.menu_delete);

    // Of the five calls, only those in the unchosen rows 1 and 3 remain, newest first, and
    // deleting also closes the screen.
    assertEquals(List.of("003769108023456789", "-2"), numbers(screen));
    assertTrue(screen.isFinishing());
  }
}
