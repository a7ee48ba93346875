package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Long-click handler for one DialActivity. It returns what DialActivity.clearNumber returns, and
 * that value decides if the long click is consumed.
 */
final class DialLongClickListener implements View.OnLongClickListener {
    private final DialActivity activity;

    private DialLongClickListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(DialActivity activity) {
        return new DialLongClickListener(activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.activity.clearNumber();
    }
}
