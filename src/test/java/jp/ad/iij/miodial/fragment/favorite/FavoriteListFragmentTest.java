/*
 * Tests the favourites tab: favourites toggled in the model show in its list by contact name, and
 * a tap opens that contact's detail. favouriteList clicks the second tab, then polls through
 * Fixtures.await until the visible favourites fragment has a list with an adapter. started and
 * names are shared helpers: one checks the last activity the app started, the other reads the
 * shown display names.
 */
package jp.ad.iij.miodial.fragment.favorite;

import static jp.ad.iij.miodial.Fixtures.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.ContactDetailActivity;
import jp.ad.iij.miodial.activity.TopActivity;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.model.Favorite;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListFragmentTest {
  // Job: the favourites tab lists the favourites by name, and a tap opens the contact's detail.
  @Test
  public void listsFavouritesAndOpensDetail() throws Exception {
    final MioPhone app = Fixtures.phone();
    // Contact 2 is added before contact 1, so the list shows contact 2 first and position 1 is
    // contact 1; the order follows the toggles, not the ids.
    Favorite.toggle(2);
    Favorite.toggle(1);
    final ListView list = favouriteList(Robolectric.buildActivity(TopActivity.class).setup().get());
    assertEquals(List.of("佐藤 花子", "山田 太郎"), names(list));

    shadowOf(list).performItemClick(1);
    final Intent intent = started(app, ContactDetailActivity.class);
    assertEquals(1, ((Contact) intent.getParcelableExtra("contact-data")).contactId);
  }

  /** Selects the favourites tab and returns its list once loaded. */
  public static ListView favouriteList(Activity top) throws InterruptedException {
    ((ViewGroup) ((ViewGroup) top.findViewById(R.id.tab)).getChildAt(0)).getChildAt(1).performClick();
    // A one-element array lets the lambda store the list it finds, because locals captured by a
    // lambda must be effectively final.
    final ListView[] list = new ListView[1];
    await(() -> {
      for (Fragment fragment : top.getFragmentManager().getFragments()) {
        // isVisible skips any instance that is added but not showing.
        if (fragment instanceof FavoriteListFragment && fragment.isVisible()) {
          list[0] = fragment.getView().findViewById(android.R.id.list);
        }
      }
      return list[0] != null && list[0].getAdapter() != null;
    });
    return list[0];
  }

  /** The intent of the activity the app started last, which must be the given one. */
  public static Intent started(MioPhone app, Class<? extends Activity> activity) {
    final Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(activity.getName(), intent.getComponent().getClassName());
    return intent;
  }

  /** The names the favourites list shows, top down. */
  public static List<String> names(ListView list) {
    final List<String> names = new ArrayList<>();
    // Each row is built afresh through the adapter instead of read from the children, so rows off
    // screen count too; footers are left out.
    for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
      names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.display_name)).getText().toString());
    }
    return names;
  }
}
