package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Click handler for one DialActivity. It passes the clicked view to DialActivity.appendKey, so
 * one instance can serve several views.
 */
final class DialViewClickListener implements View.OnClickListener {
    private final DialActivity activity;

    private DialViewClickListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DialActivity activity) {
        return new DialViewClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        this.activity.appendKey(view);
    }
}
