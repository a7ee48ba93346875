/*
 * Robolectric tests that drive the contacts screen as a user does and check its tabs, rows,
 * section labels, search and detail taps against the contacts from Fixtures.phone(). The static
 * helpers work as a chain: open reaches the screen through the top screen's menu, list waits for a
 * page's loader to deliver a cursor, rows renders each adapter row into a "label:name" string, and
 * tap clicks a row and reads the detail intent. open and tabs are also called from
 * GroupSortActivityTest. Each test gets a fresh app from setUp, and tap reads the activities
 * started on it.
 */
package jp.ad.iij.miodial.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.model.Contact;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
  private MioPhone app;

  @Before
  public void setUp() throws Exception {
    app = Fixtures.phone();
  }

  // Opens the contacts screen from the top screen's menu, as a user does.
  static ContactsActivity open(MioPhone app) {
    // setup() runs the full create, start and resume lifecycle, so the menu exists before it is
    // clicked.
    final TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    shadowOf(top).clickMenuItem(R.id.menu_show_contacts);
    // The menu click only records the intent on the application shadow; building ContactsActivity
    // from that same intent is what makes the screen receive the extras the top screen sent.
    final Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(ContactsActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
  }

  // The tab titles, in order.
  static List<String> tabs(ContactsActivity activity) {
    // The tab view's first child is the strip that holds one TextView per tab, so each child is
    // cast to TextView.
    final ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0);
    final List<String> titles = new ArrayList<>();
    for (int i = 0; i < strip.getChildCount(); i++) {
      titles.add(((TextView) strip.getChildAt(i)).getText().toString());
    }
    return titles;
  }

  // The list of a page once a cursor other than old has arrived (waits at most 5 s).
  static ListView list(ContactsActivity activity, int page, Cursor old) throws InterruptedException {
    // page indexes the pager's child views, so the requested page must already have a view in the
    // pager.
    final ListView list = ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(page)
        .findViewById(android.R.id.list);
    // Passing null for old accepts the first cursor the loader delivers; passing the previous
    // cursor makes the wait last until a reload swaps in a new one, as a search does.
    Fixtures.await(() -> {
      final Cursor cursor = ((CursorAdapter) list.getAdapter()).getCursor();
      return cursor != null && cursor != old;
    });
    return list;
  }

  // Each row as shown: its section label when visible, then the name.
  static List<String> rows(ListView list) {
    final List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // A null convertView makes the adapter build a fresh row each time, so the text reflects the
      // adapter's current data and no recycled view.
      final View row = list.getAdapter().getView(i, null, list);
      final TextView name = row.findViewById(R.id.name);
      // Rows with no name view are left out of the result.
      if (name != null) {
        final TextView label = row.findViewById(R.id.label);
        final String shown = label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
        // A visible label "A" with name "Alice Brown" gives "A:Alice Brown"; a hidden or empty
        // label gives just the name.
        rows.add(shown.isEmpty() ? name.getText().toString() : shown + ":" + name.getText());
      }
    }
    return rows;
  }

  // Taps the row showing name and returns the contact the detail screen is opened with.
  private Contact tap(ListView list, String name) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      final View row = list.getAdapter().getView(i, null, list);
      final TextView nameView = row.findViewById(R.id.name);
      // Every row whose name matches is clicked; if none match, no activity is started and the
      // next call returns null.
      if (nameView != null && name.equals(nameView.getText().toString())) {
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
      }
    }
    final Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(ContactDetailActivity.class.getName(), intent.getComponent().getClassName());
    // The detail screen receives the contact as a Parcelable under the "contact-data" key.
    return intent.getParcelableExtra("contact-data");
  }

  // Job: the contacts screen by group, with section labels, and a tap that opens the detail.
  @Test
  public void showsContactsByGroup() throws Exception {
    final ContactsActivity activity = open(app);
    assertEquals(Arrays.asList("すべて", "家族", "友達", "同僚", "マイコンタクト"), tabs(activity));

    final ListView all = list(activity, 0, null);
    // "鈴木 一郎" has no label because it shares the さ section with the row above, and only a
    // section's first row shows its label.
    assertEquals(Arrays.asList("A:Alice Brown", "さ:佐藤 花子", "鈴木 一郎", "や:山田 太郎"), rows(all));
    assertEquals("070-3456-7890", tap(all, "Alice Brown").phones.get(0).getName());

    // Page 2 is the 友達 tab; its rows come back with no labels, so each entry is just the name.
    final ListView friends = list(activity, 2, null);
    assertEquals(Arrays.asList("Alice Brown", "佐藤 花子"), rows(friends));
    assertEquals("080-2345-6789", tap(friends, "佐藤 花子").phones.get(0).getName());
  }

  // Job: search on the all-contacts page by name, reading, email and a number without hyphens.
  @Test
  public void searchesContacts() throws Exception {
    // Opened directly: the top screen's notice fetch would queue ahead of the search task.
    final ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
    ListView all = list(activity, 0, null);
    final SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.menu_search).getActionView();
    for (String[] query : new String[][] {{"花子", "さ:佐藤 花子"}, {"すずき", "さ:鈴木 一郎"},
        {"alice@", "A:Alice Brown"}, {"09012345678", "や:山田 太郎"}}) {
      // The current cursor is kept so that list() waits for the cursor the search produces instead
      // of returning at once.
      final Cursor old = ((CursorAdapter) all.getAdapter()).getCursor();
      // false sets the text without submitting it; the test relies on the text change alone to
      // reload the page.
      search.setQuery(query[0], false);
      all = list(activity, 0, old);
      // The query is passed as the assertion message, so a failure shows which search went wrong.
      assertEquals(query[0], Arrays.asList(query[1]), rows(all));
    }
  }

  // Groups reload on a change of contact groups, watched once however often they were reloaded.
  @Test
  public void watchesGroupsOnce() {
    // After this extra reloadGroups call, exactly one observer must remain registered on the
    // groups URI.
    app.reloadGroups();
    assertEquals(1, shadowOf(app.getContentResolver())
        .getContentObservers(ContactsContract.Groups.CONTENT_URI).size());
  }

  // Job: the setting that shows contacts without numbers, on the all-contacts and group pages.
  @Test
  public void showsContactsWithoutNumbersBySetting() throws Exception {
    // The flag is set before the screen opens because the pages read it when they load.
    app.noPhoneVisibility = true;
    final ContactsActivity activity = open(app);
    assertEquals("た:田中 次郎", rows(list(activity, 0, null)).get(3));
    // Page 4 is the マイコンタクト tab, which lists 田中 次郎 only because the setting admits contacts
    // without numbers.
    assertEquals(Arrays.asList("佐藤 花子", "鈴木 一郎", "田中 次郎", "山田 太郎"), rows(list(activity, 4, null)));
  }
}
