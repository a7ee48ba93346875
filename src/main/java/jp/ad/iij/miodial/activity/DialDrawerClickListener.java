package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Click handler for one DialActivity. Every click calls DialActivity.access$2200 and ignores which
 * view was clicked.
 */
final class DialDrawerClickListener implements View.OnClickListener {
    private final DialActivity activity;

    private DialDrawerClickListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DialActivity activity) {
        return new DialDrawerClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        DialActivity.access$2200(this.activity);
    }
}
