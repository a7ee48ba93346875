/*
 * Reads the privacyAgreed flag on the MioPhone application object before any layout is set, and
 * agree writes it through setPrivacyAgreed. Each of the two buttons gets its own listener class,
 * which calls back into agree or disagree.
 */
package jp.ad.iij.miodial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;

/**
 * Launcher. Shows the privacy policy until it is agreed to; agreeing saves the consent and opens
 * TopActivity, declining closes without saving. Once agreed, a start goes straight to TopActivity.
 */
public class PrivacyPolicyActivity extends ToolbarActivity {
    /**
     * Assigned at the start of onCreate; agree depends on it being set.
     */
    private MioPhone mioPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mioPhone = (MioPhone) getApplication();
        // Returns before setContentView, so a user who has agreed never sees the policy. openTop
        // also finishes this activity, so Back from TopActivity does not return here.
        if (mioPhone.privacyAgreed) {
            openTop();
            return;
        }

        setContentView(R.layout.activity_privacy_policy);
        setupToolbar(R.string.title_privacy_policy, 0);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(getString(R.string.url_privacypolicy));

        findViewById(R.id.agree_button).setOnClickListener(PrivacyPolicyAgreeClickListener.create(this));
        findViewById(R.id.disagree_button).setOnClickListener(PrivacyPolicyDisagreeClickListener.create(this));
    }

    void agree() {
        mioPhone.setPrivacyAgreed(true);
        openTop();
    }

    void disagree() {
        // The consent stays unsaved, so the policy shows again at the next start.
        finish();
    }

    private void openTop() {
        startActivity(new Intent(this, TopActivity.class));
        finish();
    }
}
