package jp.ad.iij.miodial.image;

import android.graphics.drawable.Drawable;

import com.annimon.stream.function.IntFunction;

/**
 * Stateless shared instance; apply(length) returns a new Drawable array with null slots.
 */
final class DrawableArrayFactory implements IntFunction {

    private static final DrawableArrayFactory INSTANCE = new DrawableArrayFactory();

    private DrawableArrayFactory() {
        // NOP
    }


    public static IntFunction getInstance() {
        return INSTANCE;
    }


    @Override
    public Drawable[] apply(int length) {
        return new Drawable[length];
    }
}
