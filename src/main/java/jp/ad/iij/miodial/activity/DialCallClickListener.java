/*
 * Forwards each click to the DialActivity passed to create, which dials the typed number unless it
 * is empty; the private constructor leaves create as the only way to build one.
 */
package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Click handler for one DialActivity. Every click calls DialActivity.dial and ignores which
 * view was clicked.
 */
final class DialCallClickListener implements View.OnClickListener {
    private final DialActivity activity;

    private DialCallClickListener(DialActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DialActivity activity) {
        return new DialCallClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        this.activity.dial();
    }
}
