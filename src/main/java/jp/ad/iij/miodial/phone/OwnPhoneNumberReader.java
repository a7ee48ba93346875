/*
 * Returns the device's own line number from TelephonyManager. When the permission for the running
 * API level is missing, or the number is null or empty, it returns the own_phone_number_nothing
 * resource string instead.
 */
package jp.ad.iij.miodial.phone;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import jp.ad.iij.miodial.R;

public final class OwnPhoneNumberReader {
    public static String read(Context context) {
        String string;
        // Below Android Q the check is READ_PHONE_STATE and from Q on it is READ_PHONE_NUMBERS, so
        // only the permission for the running version matters.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.checkSelfPermission("android.permission.READ_PHONE_NUMBERS") != PackageManager.PERMISSION_GRANTED)) {
            string = context.getString(R.string.own_phone_number_nothing);
        } else {
            string = ((TelephonyManager) context.getSystemService("phone")).getLine1Number();
            if (string == null || string.length() <= 0) {
                string = context.getString(R.string.own_phone_number_nothing);
            }
        }
        return string;
    }
}
