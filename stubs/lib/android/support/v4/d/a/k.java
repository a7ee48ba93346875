package android.support.v4.d.a;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stands in for the support library's RoundedBitmapDrawableFactory (shrunk to
 * android.support.v4.d.a.k).
 */
public final class k {
    /** create: decodes the stream into a RoundedBitmapDrawable */
    public static i a(Resources res, InputStream is) {
        return new i(res, BitmapFactory.decodeStream(is));
    }
}
