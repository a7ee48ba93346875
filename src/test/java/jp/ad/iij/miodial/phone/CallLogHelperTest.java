/*
 * Tests the call log helper against a provider registered by HostSetup. getCallLogs merges calls
 * into entries, and formatCallDate labels a call time by how long ago it was. call inserts a call
 * at a given day and hour of one fixed month in the default zone. The date test moves the default
 * time zone so that it is noon now, and restores the zone afterwards, so its labels do not depend
 * on when the test runs.
 */
package jp.ad.iij.miodial.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.HostSetup;
import jp.ad.iij.miodial.model.CallLogEntry;

@RunWith(RobolectricTestRunner.class)
public class CallLogHelperTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private void call(String number, int day, int hour) {
    final Calendar date = Calendar.getInstance();
    date.set(2024, Calendar.MARCH, day, hour, 0, 0);
    final ContentValues values = new ContentValues();
    values.put(CallLog.Calls.NUMBER, number);
    values.put(CallLog.Calls.DATE, date.getTimeInMillis());
    app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
  }

  // Grouping: consecutive calls of one number (the 0037691 prefix removed) on one day make one
  // entry, newest first; another day or a number in between starts a new entry.
  @Test
  public void groupsCallsOfOneNumberOnOneDay() throws Exception {
    HostSetup.registerProvider();
    // getCallLogs runs with READ_CALL_LOG granted.
    shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
    // Newest first, the calls run: day 10 at 20, 15 (prefixed) and 9, then day 9 at 20, at 10 (the
    // other number) and at 9.
    call("0311112222", 10, 9);
    call("0311112222", 9, 20);
    call("00376910311112222", 10, 15);
    call("0399998888", 9, 10);
    call("0311112222", 10, 20);
    call("0311112222", 9, 9);

    final List<String> rows = new ArrayList<>();
    for (CallLogEntry e : CallLogHelper.getCallLogs(app)) {
      final Calendar c = Calendar.getInstance();
      c.setTime(e.date);
      rows.add(e.number + " " + c.get(Calendar.DATE) + " " + c.get(Calendar.HOUR_OF_DAY) + " " + e.relatedCalls.size());
    }
    // Day 10's three calls of one number, the prefixed one included, become one entry at 20
    // holding 2 related calls; on day 9 the other number's call at 10 splits the calls at 20 and 9
    // into separate entries.
    assertEquals(List.of("0311112222 10 20 2", "0311112222 9 20 0", "0399998888 9 10 0",
        "0311112222 9 9 0"), rows);
  }

  // Date labels: minutes within the hour, the time today, yesterday, the weekday within a week,
  // else the date; a time after now shows nothing.
  @Test
  public void labelsCallDatesByAge() {
    final TimeZone zone = TimeZone.getDefault();
    final long now = System.currentTimeMillis();
    final long hour = 3600000L;
    // a zone in which it is now exactly noon
    TimeZone.setDefault(new SimpleTimeZone((int) (12 * hour - now % (24 * hour)), "noon"));
    try {
      final Calendar threeDaysAgo = Calendar.getInstance();
      threeDaysAgo.setTimeInMillis(now - 72 * hour);
      final String weekday = new String[]{"日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日",
          "土曜日"}[threeDaysAgo.get(Calendar.DAY_OF_WEEK) - 1];
      final Calendar old = Calendar.getInstance();
      old.set(2024, Calendar.MARCH, 9, 12, 0);

      // A time one minute ahead gets an empty label.
      assertEquals("", label(now + 60000));
      // A call 90 seconds ago is shown as 2 minutes ago.
      assertEquals("2分前", label(now - 90000));
      // Three hours before noon is 09:00 the same day, so the time is shown.
      assertEquals("09:00", label(now - 3 * hour));
      // 13 hours before noon is 23:00 the day before, and 24 hours before is noon the day before,
      // so both are yesterday.
      assertEquals("昨日", label(now - 13 * hour));
      assertEquals("昨日", label(now - 24 * hour));
      // 72 hours ago is within the week, so the label is the weekday name, worked out from the
      // same instant.
      assertEquals(weekday, label(now - 72 * hour));
      // An older date falls back to year/month/day.
      assertEquals("2024/03/09", label(old.getTimeInMillis()));
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  private String label(long time) {
    return CallLogHelper.formatCallDate(app, new Date(time)).toString();
  }
}
