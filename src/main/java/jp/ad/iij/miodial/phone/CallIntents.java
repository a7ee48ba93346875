package jp.ad.iij.miodial.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;

public final class CallIntents {
    /**
     * Places the call only when the CALL_PHONE check returns PERMISSION_GRANTED. Otherwise the method returns
     * without any feedback.
     */
    public static void call(Context context, String number) {
        Uri uri;
        if (number.contains("#")) {
            // the part after '#' becomes the URI fragment; -1 keeps an empty one after a final '#'
            String[] parts = number.split("#", -1);
            // The part before the first '#' becomes the number.
            uri = Uri.fromParts("tel", parts[0], parts[1]);
        } else {
            uri = Uri.fromParts("tel", number, null);
        }
        if (context.checkSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent("android.intent.action.CALL", uri));
        }
    }

    /**
     * Opens the system insert-contact screen with the number prefilled. The result comes back with
     * request code 1.
     */
    public static void insertContact(Activity activity, String number) {
        Intent intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra("phone", number);
        activity.startActivityForResult(intent, 1);
    }
}
