package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Click handler for one DialActivity. Every click calls DialActivity.deleteLast and ignores which
 * view was clicked.
 */
final class DialBackClickListener implements View.OnClickListener {
    private final DialActivity activity;

    private DialBackClickListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DialActivity activity) {
        return new DialBackClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        this.activity.deleteLast();
    }
}
