/*
 * Drives InfoUpdateTask and the screens that use it against an InfoServer on loopback, then checks
 * what lands in the MioPhone fields (lastUpdate, disconInfo, watched, description, discon) and
 * which activity gets started. Background work from AsyncTask is captured in a list instead of
 * running on its own. runBackground drains that list and idles the main looper after each job, so
 * each test decides when fetches and their results happen. A server started by a test is kept in a
 * field so tearDown can stop it even when an assertion fails midway.
 */
package jp.ad.iij.miodial.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import host.HostSetup;
import host.InfoServer;
import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.InfoActivity;
import jp.ad.iij.miodial.activity.TopActivity;
import jp.ad.iij.miodial.phone.DateParser;

@RunWith(RobolectricTestRunner.class)
public class InfoUpdateTaskTest {
  /**
   * A fixed last_update answer, so two servers built from it report the same date and the second
   * update sees no change.
   */
  private static final String LAST = "{\"last_update\": \"2024/04/01 09:00\"}";
  /**
   * Filled by the executor set in setUp and emptied only by runBackground; a job that is never
   * drained never runs.
   */
  private final List<Runnable> background = new ArrayList<>();
  private MioPhone app;
  private InfoServer server;

  @Before
  public void setUp() throws Exception {
    app = Fixtures.phone();
    // Background work is queued and run once the screen's onCreate is over, as a pool would.
    ShadowPausedAsyncTask.overrideExecutor(background::add);
  }

  @After
  public void tearDown() {
    if (server != null) {
      server.stop();
    }
  }

  // Job: a notice fetched from the info server opens InfoActivity once; once watched, the next
  // start shows nothing.
  @Test
  public void noticeIsShownOnce() throws Exception {
    server = HostSetup.startInfoServer(HostSetup.DATA_FILE, HostSetup.IMAGE_DIR);
    // Starting TopActivity and draining its background work is expected to launch exactly one
    // activity, the notice, and the next check proves there was no second one.
    final Intent info = startTop();
    assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
    assertNull(shadowOf(app).getNextStartedActivity());

    // The intent TopActivity sent is used unchanged, so InfoActivity gets the same extras as it
    // would on a device.
    final Activity notice = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
    runBackground();
    assertTrue(((TextView) notice.findViewById(R.id.description)).getText().toString().startsWith("メンテナンスのお知らせ"));
    assertNotNull(((ImageView) notice.findViewById(R.id.image_top)).getDrawable());
    assertEquals(View.GONE, notice.findViewById(R.id.image_bottom).getVisibility());
    assertTrue(app.watched);

    // A null result means TopActivity started nothing on its second start, now that the notice was
    // watched.
    assertNull(startTop());
  }

  // Rule: the update keeps last_update, stores entries newest first with optional images, fetches
  // nothing for an unchanged date, and stores an empty list as "[]", watched.
  @Test
  public void parsesAndStoresEntries() throws Exception {
    server = InfoServer.start(LAST, "[{\"display_time\": \"2024/03/01 10:00\", \"description\": \"old\", \"discon\": false},"
        + "{\"display_time\": \"2024/03/02 10:00\", \"description\": \"new\", \"discon\": true,"
        + " \"image_top\": \"t\", \"image_bottom\": \"b\"}]", null);
    // The boolean from update() tells whether the stored info changed: true here because nothing
    // was stored before.
    assertTrue(update());
    assertEquals(DateParser.parseDate("2024/04/01 09:00"), app.lastUpdate);
    assertFalse(app.watched);
    final JSONArray stored = new JSONArray(app.disconInfo);
    // Trace of the mapping: the entry dated 2024/03/02 is stored first because it is newer; its
    // description, display_time, image_top, image_bottom and discon come back as memo, date, name,
    // number and starred.
    final JSONObject newer = stored.getJSONObject(0);
    assertEquals("new", newer.getString("memo"));
    assertEquals("2024/03/02 10:00", newer.getString("date"));
    assertEquals("t", newer.getString("name"));
    assertEquals("b", newer.getString("number"));
    assertTrue(newer.getBoolean("starred"));
    assertEquals("old", stored.getJSONObject(1).getString("memo"));
    // The older entry had no image fields, so its stored object has no name or number key at all,
    // not empty strings.
    assertFalse(stored.getJSONObject(1).has("name"));
    assertFalse(stored.getJSONObject(1).has("number"));
    server.stop();

    server = InfoServer.start(LAST, "[]", null);
    // Serving "[]" makes this check meaningful: had the list been fetched and stored, disconInfo
    // would now read "[]" instead of the earlier two entries.
    assertFalse(update());
    assertEquals(stored.toString(), new JSONArray(app.disconInfo).toString());
    server.stop();

    server = InfoServer.start("{\"last_update\": \"2024/04/02 09:00\"}", "[]", null);
    assertTrue(update());
    assertEquals("[]", app.disconInfo);
    assertTrue(app.watched);
    assertEquals(DateParser.parseDate("2024/04/02 09:00"), app.lastUpdate);
  }

  // Rule: after an update the first due starred entry is shown even when watched; future and
  // unstarred entries are passed over.
  @Test
  public void updateShowsFirstDueStarredEntry() throws Exception {
    // Marking the info as watched with a display time of now shows that a fresh update overrides
    // both.
    app.setWatched(true);
    app.setDisplayTime(new Date());
    server = InfoServer.start(LAST, "[{\"display_time\": \"2099/01/01 00:00\", \"description\": \"future\", \"discon\": true},"
        + "{\"display_time\": \"2024/03/03 10:00\", \"description\": \"plain\", \"discon\": false},"
        + "{\"display_time\": \"2024/03/01 10:00\", \"description\": \"older\", \"discon\": true},"
        + "{\"display_time\": \"2024/03/02 10:00\", \"description\": \"starred\", \"discon\": true}]", null);
    // Trace: the 2099 entry is not yet due and "plain" is not starred, so both are skipped; of the
    // two starred entries, 2024/03/02 is stored ahead of 2024/03/01 because the list is kept
    // newest first, so "starred" wins over "older".
    assertNotNull(startTop());
    assertEquals("starred", app.description);
    assertTrue(app.discon);
    assertFalse(app.watched);
  }

  // Harmless mistakes: with the server down nothing is stored or shown; a notice with an empty or
  // unreachable image address shows no image.
  @Test
  public void missingServerOrImageShowsNothing() throws Exception {
    // Starting and stopping a server at once leaves updates.example routed to a closed loopback
    // port, so every request fails at once instead of waiting.
    InfoServer.start(LAST, "[]", null).stop();
    assertNull(startTop());
    // The empty string is what disconInfo holds when no update has ever been stored.
    assertEquals("", app.disconInfo);

    app.setImageTop("");
    // No server is running at this point, so this address is reachable in form only and its fetch
    // fails.
    app.setImageBottom("https://updates.example/notice.png");
    // Built without an intent, so InfoActivity has to use the image addresses set on app just
    // above.
    final Activity notice = Robolectric.buildActivity(InfoActivity.class).setup().get();
    runBackground();
    assertEquals(View.GONE, notice.findViewById(R.id.image_top).getVisibility());
    assertNull(((ImageView) notice.findViewById(R.id.image_bottom)).getDrawable());
  }

  /**
   * Returns the activity TopActivity started after its background work, or null when it started
   * none.
   */
  private Intent startTop() {
    Robolectric.buildActivity(TopActivity.class).setup();
    runBackground();
    return shadowOf(app).getNextStartedActivity();
  }

  private boolean update() throws Exception {
    final InfoUpdateTask task = new InfoUpdateTask(app);
    // A listener is set the same way the app would set it, so the task runs its full path after
    // the fetch.
    task.listener = new InfoUpdateTask.UpdateListener();
    task.execute();
    runBackground();
    // The work has already run by now, so get() returns at once with the task's result.
    return task.get();
  }

  /**
   * A job may queue further jobs, for example a follow-up fetch posted from the main looper, so
   * the loop repeats until the list stays empty; remove(0) keeps them in the order they were
   * queued.
   */
  private void runBackground() {
    while (!background.isEmpty()) {
      background.remove(0).run();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
