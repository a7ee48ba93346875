/*
 * Tests the delete-all dialog that opens from the call history's menu. Confirming it empties both
 * the call log provider and the list, and without WRITE_CALL_LOG it first asks for that permission
 * and finishes the delete once the result grants it. openDialog waits for the four rows, clicks
 * the menu item and idles the looper so the dialog is showing. Calls left in the provider are
 * counted through CallLogDeleteFragmentTest.numbers.
 */
package jp.ad.iij.miodial.fragment.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.TopActivity;
import jp.ad.iij.miodial.fragment.calllog.CallLogDeleteFragmentTest;
import jp.ad.iij.miodial.fragment.calllog.CallLogFragment;
import jp.ad.iij.miodial.fragment.calllog.CallLogFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class DeleteCallLogDialogTest {

  /** Opens the delete-all dialog from the call history's menu. */
  static AlertDialog openDialog(Activity top) throws Exception {
    // Waiting for the rows first makes sure the fragment and its menu exist before the item is
    // clicked.
    CallLogFragmentTest.rows(top, CallLogFragment.class, 4);
    shadowOf(top).clickMenuItem(R.id.menu_delete_all_call_log);
    // Idling runs pending main-thread work, such as showing the dialog, before the latest dialog
    // is read.
    shadowOf(Looper.getMainLooper()).idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  // Deleting all calls: confirming the dialog empties the call log and the list.
  @Test
  public void confirmingDeletesEveryCall() throws Exception {
    Fixtures.phone();
    final Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    final AlertDialog dialog = openDialog(top);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    assertFalse(dialog.isShowing());
    assertEquals(List.of(), CallLogDeleteFragmentTest.numbers(top));
    // A count of 0 makes the helper wait until the list reloads empty, and the test fails after
    // five seconds otherwise.
    CallLogFragmentTest.rows(top, CallLogFragment.class, 0);
  }

  // Without WRITE_CALL_LOG the dialog asks for it first, and deletes once it is granted.
  @Test
  public void asksForWriteCallLogBeforeDeleting() throws Exception {
    Fixtures.phone();
    final Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    final AlertDialog dialog = openDialog(top);
    // The permission is denied only after the dialog is open, so the check happens at the confirm
    // click.
    shadowOf(top.getApplication()).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    // Nothing is deleted yet: all five calls are still in the provider.
    assertEquals(5, CallLogDeleteFragmentTest.numbers(top).size());
    // The permission request shows up as an activity started for a result, and it carries the
    // requested permission names.
    final ShadowActivity.IntentForResult request = shadowOf(top).getNextStartedActivityForResult();
    assertArrayEquals(new String[]{Manifest.permission.WRITE_CALL_LOG},
        request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    shadowOf(top.getApplication()).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
    // Feeding back a granted result is what resumes the delete, and the permission is granted
    // first so the delete itself can run.
    shadowOf(top).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_CALL_LOG})
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
    assertEquals(List.of(), CallLogDeleteFragmentTest.numbers(top));
    assertFalse(dialog.isShowing());
  }
}
