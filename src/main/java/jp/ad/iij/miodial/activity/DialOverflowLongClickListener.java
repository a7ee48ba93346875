package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Long-click handler for one DialActivity. What DialActivity.access$2500 returns decides if the
 * long click is consumed.
 */
final class DialOverflowLongClickListener implements View.OnLongClickListener {
    private final DialActivity activity;

    private DialOverflowLongClickListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(DialActivity activity) {
        return new DialOverflowLongClickListener(activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return DialActivity.access$2500(this.activity);
    }
}
