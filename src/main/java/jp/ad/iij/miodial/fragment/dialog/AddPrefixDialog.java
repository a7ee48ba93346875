/*
 * Dialog showing cannot_add_prefix_message with a transmit and a cancel choice; a BUTTON_POSITIVE
 * click passes the number stored by newInstance to CallIntents.call, and any other click does
 * nothing here.
 */
package jp.ad.iij.miodial.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.b.k;
import android.support.v7.a.e;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.phone.CallIntents;

public final class AddPrefixDialog extends k implements DialogInterface.OnClickListener {
  public static AddPrefixDialog newInstance(String phoneNumber) {
    Bundle args = new Bundle();
    // The number travels in the arguments bundle under phone_number; onClick reads it back with an
    // empty string as default.
    args.putString("phone_number", phoneNumber);
    AddPrefixDialog fragment = new AddPrefixDialog();
    fragment.e(args);
    return fragment;
  }

  @Override
  public final Dialog b() {
    return new e.a(h(), R.style.DialogTheme)
        .a(R.string.cannot_add_prefix_message)
        .a(a(R.string.common_transmit), this)
        .a(android.R.string.cancel, this)
        .c();
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      String phoneNumber = f().getString("phone_number", "");
      CallIntents.call((Context) h(), phoneNumber);
    }
  }
}
