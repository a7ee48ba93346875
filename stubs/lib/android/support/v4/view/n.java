package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

/**
 * Stands in for the support library's MenuItemCompat (shrunk to android.support.v4.view.n).
 */
public final class n {
    /** getActionView */
    public static View a(MenuItem item) {
        return item.getActionView();
    }
}
