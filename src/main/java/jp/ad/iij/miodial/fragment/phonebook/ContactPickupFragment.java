/*
 * Shows all contacts through a PhoneBookAdapter so one can be picked, and delivers the picked
 * Contact to the attached context, which must implement OnContactPickupListener. The contacts
 * loader id is 7576 and the search id is 0. Loading is requested on creation and in s() only while
 * READ_CONTACTS is granted, and s() first reloads the application's groups when they are missing.
 * On API 19 and 20, fast scroll is forced visible after the first layout, in the same way as
 * AllContactsFragment.
 */
package jp.ad.iij.miodial.fragment.phonebook;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.adapter.PhoneBookAdapter;
import jp.ad.iij.miodial.fragment.ContactSearchFragment;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.phone.ContactHelper;

public class ContactPickupFragment extends ContactSearchFragment {

    /**
     * Set in a(Context) and cleared in a(). Picks are dropped while it is null.
     */
    private OnContactPickupListener listener;

    @Override
    protected final int getContactsLoaderId() {
        return 7576;
    }

    @Override
    protected final int getSearchLoaderId() {
        // Returns 0 instead of a dedicated id. Only the contacts id is requested in this class.
        return 0;
    }

    @Override
    public final void a(Context context) {
        super.a(context);

        a(new PhoneBookAdapter(context));

        try {
            listener = (OnContactPickupListener) context;
        } catch (ClassCastException e) {
            // The message alone is thrown; the original ClassCastException is not attached as the
            // cause.
            throw new RuntimeException("context must implement ContactPickupListener");
        }
    }

    @Override
    public final void a() {
        super.a();
        listener = null;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Called with false before the permission check, so it runs even when contacts cannot be
        // read.
        a(false);
        // get contact info

        if (g().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            loaderManager.a(getContactsLoaderId(), this);
        }
    }

    @Override
    public final void s() {
        super.s();

        if (g().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            MioPhone app = (MioPhone) h().getApplication();
            if (app.groups == null) {
                app.reloadGroups();
            }
            // init contacts
            loaderManager.a(getContactsLoaderId(), this);
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // inflate view
        return inflater.inflate(
                R.layout.fragment_allcontact, container, false
        );
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // check kitkat version

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            // The listener removes itself after setting fast scroll, so this runs once per view
            // creation.
            b().getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onGlobalLayout() {
                                    b().setFastScrollAlwaysVisible(true);
                                    b().getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                }
                            }
                    );
        }
    }

    /**
     * The body is empty and does not call super, so none of the inherited implementation runs.
     */
    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        // do nothing
    }

    @Override
    public final void a(ListView parent, View view, int position, long id) {
        super.a(parent, view, position, id);

        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // As in AllContactsFragment, the row's _ID is used as the contact id.
        int contactId = cursor.getInt(cursor.getColumnIndex(Phone._ID));
        final Contact contact = ContactHelper.getContactDetailById(
                h(), contactId
        );

        // No intent is built here; the contact goes straight to the listener, and nothing happens
        // if either value is null.
        if (listener != null && contact != null) {
            listener.onContactPicked(contact);
        }
    }

    /**
     * Implemented by the context the fragment is attached to. It receives the full Contact that
     * ContactHelper returns.
     */
    public interface OnContactPickupListener {
        void onContactPicked(Contact contact);
    }
}
