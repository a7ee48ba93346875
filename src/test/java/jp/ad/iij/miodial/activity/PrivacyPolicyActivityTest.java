/*
 * Robolectric test for the privacy policy gate that the launcher intent opens. It builds the
 * policy screen three times from the same intent. A decline closes the screen without saving
 * consent or starting anything, an agreement saves "agreement-of-privacy-policy" and starts
 * TopActivity, and a third start goes straight to TopActivity without showing the policy.
 */
package jp.ad.iij.miodial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
  // Job: the launcher shows the policy; declining saves nothing, agreeing saves consent and
  // opens TopActivity, and a later start goes straight there.
  @Test
  public void agreeingOpensTopAndIsRemembered() {
    final MioPhone app = (MioPhone) RuntimeEnvironment.getApplication();
    // The package's launch intent must resolve to the policy screen, so every start passes through
    // it.
    final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(PrivacyPolicyActivity.class.getName(), launch.getComponent().getClassName());

    Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, launch).setup().get();
    assertEquals(app.getString(R.string.url_privacypolicy),
        shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
    policy.findViewById(R.id.disagree_button).performClick();
    assertTrue(policy.isFinishing());
    assertNull(shadowOf(app).getNextStartedActivity());
    // After a decline the consent flag reads false, the default the assertion supplies.
    assertFalse(app.getSharedPreferences("Preference", 0).getBoolean("agreement-of-privacy-policy", false));

    // A decline stores nothing, so a new start shows the policy again.
    policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, launch).setup().get();
    policy.findViewById(R.id.agree_button).performClick();
    assertTrue(policy.isFinishing());
    assertEquals(TopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(app.getSharedPreferences("Preference", 0).getBoolean("agreement-of-privacy-policy", false));

    policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, launch).setup().get();
    assertTrue(policy.isFinishing());
    // With consent stored, the screen finishes before its buttons exist, so the lookup returns
    // null.
    assertNull(policy.findViewById(R.id.agree_button));
    assertEquals(TopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }
}
