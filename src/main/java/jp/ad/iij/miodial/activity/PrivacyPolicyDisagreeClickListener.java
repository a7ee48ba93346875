/*
 * Forwards each click to the PrivacyPolicyActivity passed to create, whose disagree finishes it
 * without saving anything; the private constructor leaves create as the only way to build one.
 */
package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Click handler for one PrivacyPolicyActivity. Every click calls PrivacyPolicyActivity.disagree
 * and ignores the view that was clicked.
 */
final class PrivacyPolicyDisagreeClickListener implements View.OnClickListener {
    private final PrivacyPolicyActivity activity;

    private PrivacyPolicyDisagreeClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PrivacyPolicyActivity activity) {
        return new PrivacyPolicyDisagreeClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        this.activity.disagree();
    }
}
