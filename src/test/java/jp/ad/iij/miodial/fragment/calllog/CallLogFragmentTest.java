/*
 * Checks the call history tab on the top screen: how its rows are grouped, named and clicked, and
 * that its loader reloads when the call log provider changes. rows is the wait helper that the
 * other call-log tests share. It advances the paused main looper in small steps until the wanted
 * fragment's list has settled at the wanted row count, and fails after five seconds. text reads
 * one field of a shown row by view id.
 */
package jp.ad.iij.miodial.fragment.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.ContactDetailActivity;
import jp.ad.iij.miodial.activity.TopActivity;
import jp.ad.iij.miodial.loader.CallLogLoader;
import jp.ad.iij.miodial.model.CallLogEntry;

@RunWith(RobolectricTestRunner.class)
public class CallLogFragmentTest {

  /** Runs the main looper (bounded, 5 s) until the screen's list fragment shows count rows. */
  public static ListView rows(Activity activity, Class<? extends Fragment> type, int count) throws Exception {
    // Real time bounds the loop, because idling the looper alone may not produce the rows; between
    // rounds the thread sleeps 10 ms.
    final long end = System.currentTimeMillis() + 5000;
    while (true) {
      // a frame's time passes too, so the list lays out its new rows
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      for (Fragment f : activity.getFragmentManager().getFragments()) {
        // getView stays null until the fragment has built its view, so fragments not yet created
        // are skipped.
        if (type.isInstance(f) && f.getView() != null) {
          final ListView list = f.getView().findViewById(android.R.id.list);
          // Footer views are left out of the count, and a pending layout would leave getChildAt
          // out of step with the adapter, so both must settle first; with one footer, an adapter
          // count of 5 matches count 4.
          if (list.getAdapter() != null && !list.isLayoutRequested()
              && list.getAdapter().getCount() - list.getFooterViewsCount() == count) {
            return list;
          }
        }
      }
      // Once the deadline passes, the test fails with a message instead of looping forever.
      assertTrue("rows not shown", System.currentTimeMillis() < end);
      Thread.sleep(10);
    }
  }

  static String text(ListView list, int position, int id) {
    // This reads from the laid-out child views, so position counts from the first visible row.
    return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
  }

  // The call history: grouped rows with their count, names from contacts, tap dials, info opens detail.
  @Test
  public void showsGroupedNamedRowsThatDialAndOpenDetail() throws Exception {
    Fixtures.phone();
    final TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
    final ListView list = rows(activity, CallLogFragment.class, 4);

    // two calls of 090-1234-5678 yesterday make one row with the count; the prefixed number resolves
    assertEquals("山田 太郎", text(list, 0, R.id.phone_number));
    assertEquals("(2)", text(list, 0, R.id.call_count));
    assertEquals("佐藤 花子", text(list, 1, R.id.phone_number));
    assertEquals("03-1234-9999", text(list, 2, R.id.phone_number));
    assertEquals("非通知", text(list, 3, R.id.phone_number));

    // Tapping the grouped row dials its number with the prefix added, as an ACTION_CALL intent
    // with a tel: URI.
    list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    final Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:003769109012345678", call.getDataString());

    // The info button works apart from the row click: it opens the detail screen with the call
    // entry and the contact it matched.
    list.getChildAt(1).findViewById(R.id.info_button).performClick();
    final Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("08023456789", detail.<CallLogEntry>getParcelableExtra("call-log-data").number);
    assertTrue(detail.hasExtra("contact-data"));
  }

  // A call added to the provider shows in the list: the loader watches the call log.
  @Test
  public void reloadsWhenTheCallLogChanges() throws Exception {
    Fixtures.phone();
    final Activity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
    rows(activity, CallLogFragment.class, 4);

    // A new outgoing call dated now sorts first, so the list grows from 4 rows to 5 with the new
    // call at position 0.
    final ContentValues values = new ContentValues();
    values.put(CallLog.Calls.NUMBER, "07034567890");
    values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
    values.put(CallLog.Calls.DATE, System.currentTimeMillis());
    activity.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    final ListView list = rows(activity, CallLogFragment.class, 5);
    assertEquals("07034567890", ((CallLogEntry) list.getItemAtPosition(0)).number);
  }

  // A change written on another thread reaches the call-log loader on the main thread.
  @Test
  public void takesCallLogChangesOnTheMainThread() throws Exception {
    final MioPhone app = Fixtures.phone();
    final CallLogLoader loader = new CallLogLoader(app);
    // Once the loader is stopped, Loader.onContentChanged only records a change, so
    // takeContentChanged can see it without a load starting.
    loader.startLoading();
    loader.stopLoading();
    final Thread writer = new Thread(() -> app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null));
    writer.start();
    writer.join();
    // Nothing is recorded yet right after the writer thread ends, because the change reaches the
    // loader only through the main looper.
    assertFalse(loader.takeContentChanged());
    shadowOf(Looper.getMainLooper()).idle();
    // After the looper runs, the change is seen, and takeContentChanged also clears the flag.
    assertTrue(loader.takeContentChanged());
  }
}
