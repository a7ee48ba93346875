/*
 * Lists every contact through a PhoneBookAdapter, with fixed loader ids 1576 for the full list and
 * 1577 for search results. Contacts are requested on creation and again in s(), each time only if
 * READ_CONTACTS is granted. Before that, s() reloads the application's groups if they are missing.
 * On API levels 19 and 20, the list's fast scroll is forced visible after the first layout.
 * Tapping a row looks up the contact by the row's _ID and builds an intent for
 * ContactDetailActivity carrying it.
 */
package jp.ad.iij.miodial.fragment.phonebook;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.ContactDetailActivity;
import jp.ad.iij.miodial.adapter.PhoneBookAdapter;
import jp.ad.iij.miodial.fragment.ContactSearchFragment;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.phone.ContactHelper;

/**
 * 全コンタクトリスト 表示Fragment
 */
public final class AllContactsFragment extends ContactSearchFragment {

    @Override
    protected final int getContactsLoaderId() {
        // A fixed id, distinct from the 7576 that ContactPickupFragment uses.
        return 1576;
    }

    @Override
    protected final int getSearchLoaderId() {
        return 1577;
    }

    public static AllContactsFragment newInstance() {

        // The argument bundle is empty, and this class reads nothing back from it.
        Bundle bundle = new Bundle();

        final AllContactsFragment fragment = new AllContactsFragment();
        fragment.e(bundle);

        return fragment;
    }

    @Override
    public final void a(Context context) {
        super.a(context);

        a(new PhoneBookAdapter(context));
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // get contact info
        if (g().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            // Only the full-list id is requested in this class; the search id is only returned by
            // getSearchLoaderId().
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
        View root = inflater.inflate(
                R.layout.fragment_allcontact, container, false
        );

        return root;
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // check kitkat version

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            // The check admits API 19 and 20 only.
            b().getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onGlobalLayout() {
                                    b().setFastScrollAlwaysVisible(true);
                                    // The listener removes itself after its first run, so fast
                                    // scroll is set once per view creation.
                                    b().getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                }
                            }
                    );
        }
    }

    @Override
    public final void a(ListView parent, View view, int position, long id) {
        // The inherited handler runs first, before the cursor row is read.
        super.a(parent, view, position, id);

        // init intent
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // The row's _ID value is passed to ContactHelper as the contact id.
        int contactId = cursor.getInt(cursor.getColumnIndex(Phone._ID));
        final Contact contact = ContactHelper.getContactDetailById(
                h(), contactId
        );
        final Intent intent = new Intent(h(), ContactDetailActivity.class);
        // A null lookup leaves the tap without effect.
        if (contact != null) {
            intent.putExtra("contact-data", contact);
            a(intent);
        }
    }

}
