/*
 * Forwards each click to the PrivacyPolicyActivity passed to create, whose agree saves the consent
 * and opens TopActivity; the private constructor leaves create as the only way to build one.
 */
package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Click handler for one PrivacyPolicyActivity. Every click calls PrivacyPolicyActivity.agree
 * and ignores the view.
 */
final class PrivacyPolicyAgreeClickListener implements View.OnClickListener {
    private final PrivacyPolicyActivity activity;

    private PrivacyPolicyAgreeClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PrivacyPolicyActivity activity) {
        return new PrivacyPolicyAgreeClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        this.activity.agree();
    }
}
