/*
 * Checks how a call log entry turns its stored duration string into text: seconds become minutes
 * plus zero-padded seconds, a missed call shows nothing, and a missing duration shows the unknown
 * text.
 */
package jp.ad.iij.miodial.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.ad.iij.miodial.types.CallType;
import jp.ad.iij.miodial.types.PhoneType;

@RunWith(RobolectricTestRunner.class)
public class CallLogEntryTest {

  // Duration text: minutes and two-digit seconds, nothing for a missed call, unknown when unreadable.
  @Test
  public void durationText() {
    final Context context = RuntimeEnvironment.getApplication();
    // 125 seconds is 2 minutes and 5 seconds, with the seconds padded to two digits.
    assertEquals("2分05秒", entry(CallType.INCOMING, "125").getDurationText(context));
    assertEquals("", entry(CallType.MISSED, "30").getDurationText(context));
    assertEquals("不明", entry(CallType.OUTGOING, null).getDurationText(context));
  }

  private static CallLogEntry entry(CallType type, String duration) {
    // Only the call type and the duration vary, and every other constructor value is fixed.
    return new CallLogEntry(1, "0312345678", null, PhoneType.MOBILE, null, type, new Date(), duration);
  }
}
