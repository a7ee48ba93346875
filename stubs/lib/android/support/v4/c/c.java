package android.support.v4.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stands in for the support library's ContextCompat (shrunk to android.support.v4.c.c) on the
 * framework's Context methods.
 */
public class c {
    /** getDrawable */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }

    /** getColor */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
