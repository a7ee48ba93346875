/*
 * Long-press handler that appends '+' to the DialActivity's number. appendPlus always returns
 * true, so every long click is consumed and no '0' click follows it.
 */
package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Long-click handler for one DialActivity. What DialActivity.appendPlus returns decides if the
 * long click is consumed.
 */
final class DialPlusLongClickListener implements View.OnLongClickListener {
    private final DialActivity activity;

    private DialPlusLongClickListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(DialActivity activity) {
        return new DialPlusLongClickListener(activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.activity.appendPlus();
    }
}
