/*
 * Tests what dialling a typed number leads to on the dial screen. dial runs DialHelper.dialNumber,
 * idles the looper and looks at the newest alert dialog. If no new dialog appeared, the number was
 * called directly. A dialog with the not-dialable message is dismissed, and any other dialog has
 * its positive button pressed before the resulting call is read. lastDialog holds the dialog
 * already handled, so an old dialog is not taken for a new one.
 */
package jp.ad.iij.miodial.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.DialActivity;

@RunWith(RobolectricTestRunner.class)
public class DialHelperTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private DialActivity activity;
  private AlertDialog lastDialog;

  // What a dial leads to: the called URI, "asked <URI>" after the prefix dialog's call button, or
  // "ignored" for the not-dialable message.
  private String dial(String number) {
    DialHelper.dialNumber(activity, number);
    shadowOf(Looper.getMainLooper()).idle();
    final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // getLatestAlertDialog keeps returning the last dialog even after it closes, so a match with
    // the one already handled means no new dialog appeared.
    if (dialog == null || dialog == lastDialog) {
      return shadowOf(app).getNextStartedActivity().getDataString();
    }
    lastDialog = dialog;
    if (app.getString(R.string.ignorance_number_message)
        .equals(shadowOf(dialog).getMessage().toString())) {
      dialog.dismiss();
      return "ignored";
    }
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return "asked " + shadowOf(app).getNextStartedActivity().getDataString();
  }

  // Rule: the carrier prefix goes before normal numbers once, after 184/186 and in place of +81;
  // except/ignore numbers ask first, other input is refused.
  @Test
  public void prefixRules() {
    // The calls here are made with CALL_PHONE granted.
    shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    activity = Robolectric.buildActivity(DialActivity.class).setup().get();
    assertEquals("tel:003769109012345678", dial("090-1234-5678"));
    // Brackets, spaces and a no-break space are dropped before the prefix is added.
    assertEquals("tel:00376910312345678", dial("(03) 1234\u00A05678"));
    // A number that already carries the prefix is not prefixed twice.
    assertEquals("tel:00376910312345678", dial("00376910312345678"));
    // +81 and its spaces are replaced by the prefix and a leading 0.
    assertEquals("tel:003769109012345678", dial("+81 90-1234-5678"));
    // 186 stays in front, and the prefix goes after it.
    assertEquals("tel:18600376910312345678", dial("186-03-1234-5678"));
    // An extension after '#' stays after the prefixed number.
    assertEquals("tel:00376910312345678#12", dial("03-1234-5678#12"));
    assertEquals("asked tel:110", dial("110"));
    assertEquals("asked tel:0120123456", dial("0120-123-456"));
    // Numbers that ask first are called unchanged once confirmed.
    assertEquals("asked tel:01081312345678", dial("010-81-3-1234-5678"));
    // A code starting with '*', a '+' that is not at the start and letters are all refused.
    assertEquals("ignored", dial("*100"));
    assertEquals("ignored", dial("12+3"));
    assertEquals("ignored", dial("1-800-FLOWERS"));

    // a code that ends in '#' is called too, with an empty fragment
    CallIntents.call(activity, "*31#");
    // The URI keeps "*31" as the scheme-specific part, and the final '#' becomes an empty
    // fragment.
    final Uri called = shadowOf(app).getNextStartedActivity().getData();
    assertEquals("*31", called.getSchemeSpecificPart());
    assertEquals("", called.getFragment());
  }
}
