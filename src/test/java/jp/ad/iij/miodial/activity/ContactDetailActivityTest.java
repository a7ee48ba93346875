/*
 * Robolectric tests that drive ContactDetailActivity the way a user would, starting from
 * Fixtures.phone() so the host provider holds the fixture contacts. The first test reaches the
 * detail through the favourites list on TopActivity and checks the rows by position. The second
 * counts content observers on the contacts URI to check registration across the lifecycle. Row
 * indexes and texts follow from the fixture data, so a change to that data means updating the
 * expected values here.
 */
package jp.ad.iij.miodial.activity;

import static jp.ad.iij.miodial.fragment.favorite.FavoriteListFragmentTest.favouriteList;
import static jp.ad.iij.miodial.fragment.favorite.FavoriteListFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.model.Favorite;
import jp.ad.iij.miodial.phone.ContactHelper;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
  // Job: the detail opened from a favourite lists phones, email, groups and memo; a phone dials,
  // the email opens mail, the favourite row toggles, and edit opens the contact in the editor.
  @Test
  public void showsContactAndActs() throws Exception {
    final MioPhone app = Fixtures.phone();
    // Makes contact 1 a favourite, so the favourites list has a row 0 to click.
    Favorite.toggle(1);
    shadowOf(favouriteList(Robolectric.buildActivity(TopActivity.class).setup().get())).performItemClick(0);
    final Activity detail = Robolectric.buildActivity(ContactDetailActivity.class,
        started(app, ContactDetailActivity.class)).setup().get();
    assertEquals("山田 太郎", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    final ListView list = detail.findViewById(R.id.list);
    // header, phones, email, margin, favourite, margin, groups, margin, memo
    assertEquals(Arrays.asList(null, "090-1234-5678", "03-1234-5678", "taro@example.com", null, null, null,
        "マイコンタクト", "家族", null, "毎週水曜日は定休日"), texts(list));

    // Row 1 is the first phone. The expected data differs from the row text, so this also pins
    // down the number as it is sent, not as it is shown.
    shadowOf(list).performItemClick(1);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, intent.getAction());
    assertEquals("tel:003769109012345678", intent.getDataString());
    // Row 3 is the email address.
    shadowOf(list).performItemClick(3);
    intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, intent.getAction());
    assertEquals("mailto:taro@example.com", intent.getDataString());

    // Row 5 is the favourite row. Each click flips the stored favourite and the freshly rendered
    // checkbox, and the second click restores contact 1 as a favourite.
    assertTrue(favouriteCheck(list).isChecked());
    shadowOf(list).performItemClick(5);
    assertFalse(Favorite.existsForContact(1));
    assertFalse(favouriteCheck(list).isChecked());
    shadowOf(list).performItemClick(5);
    assertTrue(Favorite.existsForContact(1));

    // The edit intent carries the contact's own URI, so the editor opens on contact 1.
    shadowOf(detail).clickMenuItem(R.id.action_edit);
    intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_EDIT, intent.getAction());
    assertEquals("content://com.android.contacts/contacts/1", intent.getDataString());
  }

  // The detail watches its contact once while open, across resumes, and no longer once closed.
  @Test
  public void watchesContactOnceWhileOpen() throws Exception {
    final MioPhone app = Fixtures.phone();
    // Counted before the activity starts, so observers registered elsewhere do not affect the
    // result.
    final int before = contactObservers(app);
    // Built directly with contact 1's detail data under the contact-data extra, without going
    // through the favourites list.
    final ActivityController<ContactDetailActivity> detail = Robolectric.buildActivity(
        ContactDetailActivity.class, new Intent(app, ContactDetailActivity.class)
            .putExtra("contact-data", ContactHelper.getContactDetailById(app, 1))).setup();
    // The pause and resume in between must not add a second observer.
    detail.pause().resume();
    assertEquals(before + 1, contactObservers(app));
    // Only after a full shutdown must the count return to where it started.
    detail.pause().stop().destroy();
    assertEquals(before, contactObservers(app));
  }

  private static int contactObservers(Context context) {
    return shadowOf(context.getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).size();
  }

  /** Each row's second text (the number, address, group or memo), or null. */
  private static List<String> texts(ListView list) {
    final List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Each row is rendered fresh with no convertView, so it reflects the adapter's current
      // state. Rows without text2, such as the header and the margins, give null.
      final TextView text = list.getAdapter().getView(i, null, list).findViewById(android.R.id.text2);
      texts.add(text == null ? null : text.getText().toString());
    }
    return texts;
  }

  private static CheckBox favouriteCheck(ListView list) {
    // Row 5 is rendered anew on each call, so its checkbox shows the current favourite state
    // rather than that of an earlier view.
    return list.getAdapter().getView(5, null, list).findViewById(R.id.checkbox);
  }
}
