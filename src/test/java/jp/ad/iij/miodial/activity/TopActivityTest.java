/*
 * Robolectric tests for the top screen's remembered tab and for the stored notice it shows at
 * start. setUp gives each test a fresh app and replaces the AsyncTask executor with one that drops
 * tasks, so the network info fetch never runs and only stored data matters. shown() rebuilds the
 * top screen after clearing description and returns the notice description if InfoActivity was
 * started, or null if nothing was. Changes to the app's watched flag and displayTime between calls
 * decide which case comes up.
 */
package jp.ad.iij.miodial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.phone.DateParser;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {
  private MioPhone app;

  @Before
  public void setUp() throws Exception {
    app = Fixtures.phone();
    // The info fetch is left unrun: these tests see only what is stored.
    ShadowPausedAsyncTask.overrideExecutor(task -> { });
  }

  // Job: the tabs show call history and favourites; the chosen tab is saved and reopened.
  @Test
  public void chosenTabIsRemembered() {
    Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    // The tab view's first child is the strip with one TextView per tab.
    ViewGroup tabs = (ViewGroup) ((ViewGroup) top.findViewById(R.id.tab)).getChildAt(0);
    assertEquals(app.getString(R.string.call_history), ((TextView) tabs.getChildAt(0)).getText().toString());
    assertEquals(app.getString(R.string.title_favorite), ((TextView) tabs.getChildAt(1)).getText().toString());
    assertTrue(tabs.getChildAt(0).isSelected());

    tabs.getChildAt(1).performClick();
    assertEquals(1, ((ViewPager) top.findViewById(R.id.pager)).getCurrentItem());
    // Choosing a tab stores its index under "last-select-tab-top-2".
    assertEquals(1, app.getSharedPreferences("Preference", 0).getInt("last-select-tab-top-2", 0));

    // A new top screen reads the saved index, so it opens on tab 1 with only that tab selected.
    top = Robolectric.buildActivity(TopActivity.class).setup().get();
    tabs = (ViewGroup) ((ViewGroup) top.findViewById(R.id.tab)).getChildAt(0);
    assertEquals(1, ((ViewPager) top.findViewById(R.id.pager)).getCurrentItem());
    assertTrue(tabs.getChildAt(1).isSelected());
    assertFalse(tabs.getChildAt(0).isSelected());
  }

  // Rule: the stored notice shown at start is the first due entry, unless watched and not newer
  // than displayTime; future entries wait.
  @Test
  public void startShowsFirstDueUnwatchedNotice() throws Exception {
    // The 2099 entry is not yet due and is skipped. "second" comes before "first" in the array, so
    // the first due entry is "second" even though "first" has an earlier date.
    app.setDisconInfo("[{\"date\":\"2099/01/01 00:00\",\"memo\":\"future\",\"starred\":false},"
        + "{\"date\":\"2024/03/02 10:00\",\"memo\":\"second\",\"name\":\"t\",\"starred\":true},"
        + "{\"date\":\"2024/03/01 10:00\",\"memo\":\"first\",\"starred\":false}]");
    assertEquals("second", shown());
    // Showing the notice stores its date as displayTime and its name "t" as imageTop, and sets
    // discon.
    assertEquals(DateParser.parseDate("2024/03/02 10:00"), app.displayTime);
    assertEquals("t", app.imageTop);
    assertTrue(app.discon);

    app.setWatched(true);
    // Once watched is set and the entry's date is not newer than displayTime, start shows nothing.
    assertNull(shown());

    // Moving displayTime to 2024/03/01 12:00 makes the 2024/03/02 entry newer, so it is shown
    // again and watched is cleared.
    app.setDisplayTime(DateParser.parseDate("2024/03/01 12:00"));
    assertEquals("second", shown());
    assertFalse(app.watched);
  }

  private String shown() {
    // description is cleared first, so the returned value can only come from this start.
    app.setDescription(null);
    Robolectric.buildActivity(TopActivity.class).setup();
    final Intent next = shadowOf(app).getNextStartedActivity();
    // A start must open at most one screen.
    assertNull(shadowOf(app).getNextStartedActivity());
    if (next == null) {
      return null;
    }
    assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
    return app.description;
  }
}
