/*
 * Click handler that DeleteCallLogDialog attaches to its dialog: with WRITE_CALL_LOG granted it
 * calls CallLogHelper.deleteAllCallLogs and dismisses the dialog, otherwise it asks for the
 * permission with code 8, which the dialog's a(int, int[]) answers the same way.
 */
package jp.ad.iij.miodial.fragment.dialog;

import android.content.pm.PackageManager;
import android.view.View;

import jp.ad.iij.miodial.phone.CallLogHelper;

final class DeleteCallLogClickListener implements View.OnClickListener {
  private final DeleteCallLogDialog dialog;

  private DeleteCallLogClickListener(DeleteCallLogDialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(DeleteCallLogDialog dialog) {
    return new DeleteCallLogClickListener(dialog);
  }

  @Override
  public final void onClick(View view) {
    if (dialog.appContext.checkSelfPermission("android.permission.WRITE_CALL_LOG")
        != PackageManager.PERMISSION_GRANTED) {
      dialog.a(new String[]{"android.permission.WRITE_CALL_LOG"}, 8);
    } else {
      CallLogHelper.deleteAllCallLogs(dialog.appContext);
      dialog.alertDialog.dismiss();
    }
  }
}
