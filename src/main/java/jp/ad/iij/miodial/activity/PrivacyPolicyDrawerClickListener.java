package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Click handler for one PrivacyPolicyActivity. Every click calls PrivacyPolicyActivity.access$2200
 * and ignores the view that was clicked.
 */
final class PrivacyPolicyDrawerClickListener implements View.OnClickListener {
    private final PrivacyPolicyActivity activity;

    private PrivacyPolicyDrawerClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PrivacyPolicyActivity activity) {
        return new PrivacyPolicyDrawerClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        PrivacyPolicyActivity.access$2200(this.activity);
    }
}
