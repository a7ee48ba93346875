/*
 * Message dialog showing ignorance_number_message with a single cancel button; its click listener
 * does nothing, and newInstance attaches an empty argument bundle.
 */
package jp.ad.iij.miodial.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.b.k;
import android.support.v7.a.e;

import jp.ad.iij.miodial.R;

public final class IgnoreNumberDialog extends k implements DialogInterface.OnClickListener {

  public static IgnoreNumberDialog newInstance() {
    Bundle args = new Bundle();
    IgnoreNumberDialog fragment = new IgnoreNumberDialog();
    fragment.e(args);
    return fragment;
  }

  @Override
  public final Dialog b() {
    return new e.a(h(), R.style.DialogTheme)
        .a(R.string.ignorance_number_message)
        .a(android.R.string.cancel, this)
        .c();
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // nothing to do
  }

}
