package android.support.v4.b;

import android.app.Activity;

/**
 * Stands in for the support library's ActivityCompat (shrunk to android.support.v4.b.a); its
 * checkSelfPermission a(Context, String) is inherited from ContextCompat.
 */
public class a extends android.support.v4.c.c {
    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
