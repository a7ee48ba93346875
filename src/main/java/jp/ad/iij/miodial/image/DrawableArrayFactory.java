package jp.ad.iij.miodial.image;

import android.graphics.drawable.Drawable;

import com.a.a.a.e;

/**
 * Stateless shared instance; a(length) returns a new Drawable array with null slots.
 */
final class DrawableArrayFactory implements e {

    private static final DrawableArrayFactory INSTANCE = new DrawableArrayFactory();

    private DrawableArrayFactory() {
        // NOP
    }


    public static e getInstance() {
        return INSTANCE;
    }


    @Override
    public Drawable[] a(int length) {
        return new Drawable[length];
    }
}
