/*
 * Lets the user pick an existing contact and opens that contact's edit screen in the contacts app,
 * carrying the phone number given to createIntent. The number travels in the launching intent
 * under "append-phone-number", and a launch without it closes at once.
 */
package jp.ad.iij.miodial.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.phonebook.ContactPickupFragment;
import jp.ad.iij.miodial.model.Contact;

public class ContactAppendActivity extends ToolbarActivity implements ContactPickupFragment.OnContactPickupListener {
  /**
   * The number is the only input this screen has; onContactPicked reads it back from the same
   * extra key.
   */
  public static Intent createIntent(ToolbarActivity activity, String phoneNumber) {
    final Intent intent = new Intent(activity, ContactAppendActivity.class);
    intent.putExtra("append-phone-number", phoneNumber);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorite_add);
    setupToolbar(R.string.title_append_contact, R.drawable.ic_ab_close);

    // Without the number there is nothing to append, so the screen closes before a pick can
    // happen.
    if (!getIntent().hasExtra("append-phone-number")) {
      finish();
    }
  }

  @Override
  public final void onContactPicked(Contact contact) {
    final String number = getIntent().getStringExtra("append-phone-number");
    try {
      // The picked contact is addressed by its id, and the number goes in the "phone" extra, the
      // key ContactsContract.Intents.Insert.PHONE uses. The screen finishes right after launching,
      // so it is gone once the edit is over.
      final Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.contactId);
      final Intent intent = new Intent(Intent.ACTION_EDIT, contactUri);
      intent.putExtra("phone", number);
      startActivityForResult(intent, 2);
      finish();
    } catch (ActivityNotFoundException e) {
      // With no app to handle the edit, the screen stays open and the contact_app_not_installed
      // message is passed to Snackbar.
      Snackbar.a(
          findViewById(R.id.root),
          R.string.contact_app_not_installed)
          .a();
    }
  }
}
