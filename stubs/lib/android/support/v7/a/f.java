package android.support.v7.a;

import android.app.ActionBar;
import android.support.v4.b.m;
import android.support.v7.widget.Toolbar;

/**
 * Stands in for appcompat's AppCompatActivity (shrunk to android.support.v7.a.f): the toolbar
 * becomes the framework action bar through Activity.setActionBar.
 */
public class f extends m {
    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar: null while the activity has no action bar */
    public a e() {
        ActionBar actionBar = getActionBar();
        // Each call wraps anew, where the support library returns one lasting object.
        return actionBar == null ? null : new a(actionBar);
    }
}
