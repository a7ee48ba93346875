package android.support.v4.b;

import android.app.Activity;

/**
 * Stands in for the support library's FragmentActivity (shrunk to android.support.v4.b.m) on the
 * framework's Activity and its fragment manager.
 */
public class m extends Activity {
    /** getSupportFragmentManager */
    public q d() {
        // A fresh q each call.
        return new q(getFragmentManager());
    }
}
