package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Long-click handler for one DialActivity. What DialActivity.pasteNumber returns decides if the
 * long click is consumed.
 */
final class DialInputLongClickListener implements View.OnLongClickListener {
    private final DialActivity activity;

    private DialInputLongClickListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(DialActivity activity) {
        return new DialInputLongClickListener(activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.activity.pasteNumber();
    }
}
