package android.support.v7.a;

import android.app.ActionBar;

/**
 * Stands in for appcompat's ActionBar (presumably shrunk to android.support.v7.a.a): it hands on to
 * the framework's ActionBar.
 */
public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setDisplayShowTitleEnabled */
    public void b(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    /** setHomeAsUpIndicator */
    public void a(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }
}
