package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

/**
 * Stands in for the design library's Snackbar: its text is shown as a Toast.
 */
public final class Snackbar {
    private final Toast toast;

    private Snackbar(Toast toast) {
        this.toast = toast;
    }

    /** make, with the duration folded */
    public static Snackbar a(View view, int resId) {
        // Always a long Toast, never an attached bar.
        return new Snackbar(Toast.makeText(view.getContext(), resId, Toast.LENGTH_LONG));
    }

    /** show */
    public void a() {
        toast.show();
    }
}
