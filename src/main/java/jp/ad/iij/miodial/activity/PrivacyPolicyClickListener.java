package jp.ad.iij.miodial.activity;

import android.view.View;

/**
 * Click handler for one PrivacyPolicyActivity. Every click calls PrivacyPolicyActivity.access$1600
 * and ignores the view.
 */
final class PrivacyPolicyClickListener implements View.OnClickListener {
    private final PrivacyPolicyActivity activity;

    private PrivacyPolicyClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PrivacyPolicyActivity activity) {
        return new PrivacyPolicyClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        PrivacyPolicyActivity.access$1600(this.activity);
    }
}
