/*
 * Builds a Runnable that reads the label and versionName of the app's own package each time it
 * runs and shows them joined by one space. Because the values are read when it runs, the text
 * always matches the installed package. Toast needs a thread with a Looper, so the Runnable
 * belongs on the main thread.
 */
package jp.ad.iij.miodial.phone;

import android.content.pm.PackageManager;
import android.widget.Toast;

import jp.ad.iij.miodial.MioPhone;

/**
 * Makes the drawer's "about" action, which shows the app's name and version. The drawer hands over
 * only the application, so the text goes to a Toast.
 */
public final class AboutActionFactory {
    private AboutActionFactory() {
    }

    public static Runnable create(final MioPhone phone) {
        return () -> {
            final CharSequence name = phone.getApplicationInfo().loadLabel(phone.getPackageManager());
            final String version;
            try {
                // Flag 0 asks for no extra package data; versionName is enough.
                version = phone.getPackageManager().getPackageInfo(phone.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package is always installed.
                throw new IllegalStateException(e);
            }
            Toast.makeText(phone, name + " " + version, Toast.LENGTH_LONG).show();
        };
    }
}
