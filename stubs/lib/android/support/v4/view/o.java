package android.support.v4.view;

import android.view.MotionEvent;

/**
 * Stands in for the support library's MotionEventCompat (shrunk to android.support.v4.view.o).
 */
public final class o {
    /** getActionMasked */
    public static int a(MotionEvent event) {
        return event.getActionMasked();
    }
}
