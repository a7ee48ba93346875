/*
 * Tests the navigation drawer on the top screen. Its own-number row copies that number to the
 * clipboard, its checkbox row toggles a setting kept in preferences, its link rows start view or
 * web-page intents, and its about row shows the version. The test opens the drawer through the
 * home menu item, takes its ListView from drawer.b() and finds rows by title with tap. app and
 * list are shared by the helpers, so drawerRowsAct must set both before it calls them.
 */
package jp.ad.iij.miodial.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.TopActivity;
import jp.ad.iij.miodial.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {
  private MioPhone app;
  private ListView list;

  // Job: the drawer copies the own number, toggles the no-phone setting, opens the links and
  // shows the version.
  @Test
  public void drawerRowsAct() throws Exception {
    app = Fixtures.phone();
    // the info fetch is not this job's
    ShadowPausedAsyncTask.overrideExecutor(task -> { });
    // The shadowed line number is what the own-number row shows.
    shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("09011112222");
    final TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    shadowOf(top).clickMenuItem(android.R.id.home);
    final DrawerFragment drawer = (DrawerFragment) top.getFragmentManager().findFragmentById(R.id.drawer);
    assertTrue(drawer.getView().isShown());
    list = drawer.b();

    final String own = ((DrawerFragment.SettingItem) list.getItemAtPosition(1)).title;
    // The title may be formatted, so only its digits are compared.
    assertEquals("09011112222", own.replaceAll("\\D", ""));
    tap(own);
    assertEquals(own, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    assertEquals(app.getString(R.string.copy_done), ShadowToast.getTextOfLatestToast());

    tap(app.getString(R.string.setting_no_phone_visibility));
    // One click updates both the flag on the app and the stored preference.
    assertTrue(app.noPhoneVisibility);
    assertTrue(app.getSharedPreferences("Preference", 0).getBoolean("no-phone-visibility-2", false));
    // row 3 is the checkbox row, bound afresh
    assertTrue(((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.checkbox)).isChecked());

    assertOpens(R.string.setting_faq, R.string.url_help);
    assertOpens(R.string.setting_agreement, R.string.url_agreement);
    assertOpens(R.string.setting_privacypolicy, R.string.url_privacypolicy);
    // The license row differs from the other links: it opens WebViewActivity with the address in
    // the "url" extra instead of an ACTION_VIEW intent.
    tap(app.getString(R.string.setting_license));
    final Intent license = shadowOf(app).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), license.getComponent().getClassName());
    assertEquals(app.getString(R.string.url_license), license.getStringExtra("url"));

    tap(app.getString(R.string.setting_about));
    // The toast joins the app name and the version name with a space.
    assertEquals(app.getString(R.string.app_name) + " 1.0", ShadowToast.getTextOfLatestToast());
  }

  private void assertOpens(int title, int url) {
    tap(app.getString(title));
    final Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(app.getString(url), intent.getDataString());
  }

  private void tap(String title) {
    // Rows are matched by exact title, and a freshly built row view is clicked, so this works for
    // rows off screen too.
    for (int i = 0; i < list.getCount(); i++) {
      if (title.equals(((DrawerFragment.SettingItem) list.getItemAtPosition(i)).title)) {
        final View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
        return;
      }
    }
    // An unknown title fails the test, with the title as the message.
    throw new AssertionError(title);
  }
}
