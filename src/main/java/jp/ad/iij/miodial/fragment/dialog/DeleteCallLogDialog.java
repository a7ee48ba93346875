/*
 * Confirmation dialog for deleting all call logs, built in b() and kept in alertDialog; the view
 * returned by alertDialog.a() gets DeleteCallLogClickListener, which reads appContext and
 * alertDialog through package access. Request code 8 completes the same deletion once the
 * permission is granted.
 */
package jp.ad.iij.miodial.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.b.k;
import android.support.v7.a.e;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.phone.CallLogHelper;

public final class DeleteCallLogDialog extends k implements DialogInterface.OnClickListener {
  Context appContext;
  e alertDialog;

  public static DeleteCallLogDialog newInstance() {
    Bundle args = new Bundle();
    DeleteCallLogDialog fragment = new DeleteCallLogDialog();
    fragment.e(args);
    return fragment;
  }

  @Override
  public final void a(Context context) {
    super.a(context);
    // The application context, used for the permission check and the deletion.
    appContext = context.getApplicationContext();
  }

  @Override
  public final Dialog b() {
    alertDialog = new e.a(h(), R.style.DialogTheme).a()
        .a(R.string.dialog_call_log_all_delete_desc).b()
        .a(R.string.cancel, this).d();
    alertDialog.a().setOnClickListener(DeleteCallLogClickListener.create(this));
    return alertDialog;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // nothing to do
  }

  @Override
  public final void a(int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 8:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          CallLogHelper.deleteAllCallLogs(appContext);
          // A denied request leaves the dialog open and deletes nothing.
          alertDialog.dismiss();
        }
        return;
    }
  }
}
