package jp.ad.iij.miodial.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for one DialActivity. If DialActivity.onKeyTouch returns true, the touch is
 * consumed and the view's own handling, click detection included, does not run.
 */
final class DialTouchListener implements View.OnTouchListener {
    private final DialActivity activity;

    private DialTouchListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(DialActivity activity) {
        return new DialTouchListener(activity);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.activity.onKeyTouch(view, event);
    }
}
