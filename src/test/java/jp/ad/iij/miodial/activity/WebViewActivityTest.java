/*
 * Checks the web page activity under Robolectric: started with a "url" extra, it loads that
 * address into its WebView and stays open, and started with no extra, it closes itself at once.
 */
package jp.ad.iij.miodial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import jp.ad.iij.miodial.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
  // Job: the web page screen loads the url it is opened with, and closes when it has none.
  @Test
  public void loadsItsUrl() {
    // Any string would do here, since the test only compares it with the address the shadowed
    // WebView last loaded.
    final String url = RuntimeEnvironment.getApplication().getString(R.string.url_license);
    final Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
    Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    assertFalse(page.isFinishing());

    // A second launch has no intent extra, so the activity must already be finishing by the time
    // setup returns.
    page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
    assertTrue(page.isFinishing());
  }
}
