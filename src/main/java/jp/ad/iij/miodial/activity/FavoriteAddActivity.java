/*
 * Screen for picking a contact to make a favorite, shown under a close-icon toolbar. The only work
 * happens in onContactPicked, the ContactPickupFragment.OnContactPickupListener callback.
 */
package jp.ad.iij.miodial.activity;

import android.os.Bundle;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.phonebook.ContactPickupFragment;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.model.Favorite;

public class FavoriteAddActivity extends ToolbarActivity implements ContactPickupFragment.OnContactPickupListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorite_add);
    setupToolbar(R.string.title_favorite_add, R.drawable.ic_ab_close);
  }

  /**
   * Adds the picked contact as a favorite unless it already is one, then closes this screen.
   * FavoriteChangeRunnable toggles, so it runs only for a contact that is not a favorite yet, and
   * it sends the "favorite-change" broadcast.
   */
  @Override
  public final void onContactPicked(Contact contact) {
    if (!Favorite.existsForContact(contact.contactId)) {
      FavoriteChangeRunnable.create(contact.contactId, this).run();
    }
    // The screen finishes whether or not anything changed, so picking a contact that is already a
    // favorite just closes it.
    finish();
  }
}
