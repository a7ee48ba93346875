/*
 * Shows the contacts that belong to a set of contact groups by querying the contacts provider's
 * Data table for group-membership rows. newInstance stores the group ids in the arguments.
 * a(Bundle) reads them back and derives two loader ids from the first one, so fragments for
 * different groups get different ids. a(int, Bundle) builds the query for either id, and the
 * search id adds a contact-id filter taken from its bundle. a(Cursor) passes a cursor to the
 * ContactCursorAdapter set in a(Context), and c_() passes null to it. Loads are requested only
 * while READ_CONTACTS is granted.
 */
package jp.ad.iij.miodial.fragment.group;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.support.v4.b.z;
import android.support.v4.c.f;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.ContactDetailActivity;
import jp.ad.iij.miodial.adapter.ContactCursorAdapter;
import jp.ad.iij.miodial.fragment.ContactSearchFragment;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.phone.ContactHelper;

public class GroupMemberFragment extends ContactSearchFragment
        implements z.a<Cursor> {

    private static final String TAG = GroupMemberFragment.class.getSimpleName();
    /**
     * Application object cast from the context in a(Context). Its groups list and
     * noPhoneVisibility flag are read here, and a(int, Bundle) returns null while it is unset.
     */
    private MioPhone app;

    /**
     * plz set following resource
     * args; string array of "search-group-ids"
     */
    public static GroupMemberFragment newInstance(String[] groupIds) {
        Bundle args = new Bundle();
        args.putStringArray("search-group-ids", groupIds);

        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.e(args);

        return fragment;
    }

    private String[] groupIds;

    /**
     * Loader ids for the full member list and for the search result. a(Bundle) derives them from
     * the first group id, so they stay 0 when no ids were given.
     */
    protected int loaderId;
    protected int searchLoaderId;

    @Override
    protected final int getContactsLoaderId() {
        return loaderId;
    }

    @Override
    protected final int getSearchLoaderId() {
        return searchLoaderId;
    }

    @Override
    public final void a(Context context) {
        super.a(context);

        app = (MioPhone) context.getApplicationContext();
        a(new ContactCursorAdapter(context));
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        Bundle bundle = f();
        groupIds = bundle.getStringArray("search-group-ids");
        if (groupIds != null && groupIds.length > 0) {
            // Example: groupIds {"12", "5"} give loaderId 3012 and searchLoaderId 4012. Only the
            // first id counts, and a non-numeric id throws NumberFormatException.
            loaderId = Integer.parseInt(groupIds[0]) + 3000;
            searchLoaderId = Integer.parseInt(groupIds[0]) + 4000;
        }

        // get contact info
        if (g().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            loaderManager.a(loaderId, this);
        }
    }

    @Override
    public final void s() {
        super.s();

        if (g().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            // Groups are reloaded only when missing, and then the member loader id is requested
            // again.
            if (app.groups == null) {
                app.reloadGroups();
            }

            loaderManager.a(loaderId, this);
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(
                R.layout.fragment_allcontact, container, false
        );
    }

    @Override
    public final void a(ListView parent, View view, int position, long id) {

        // The row carries the _ID, CONTACT_ID and LOOKUP_KEY columns projected in a(int, Bundle).
        // CONTACT_ID is the value ContactHelper looks up.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        int contactId = cursor.getInt(
                cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
        );
        final Contact contact = ContactHelper.getContactDetailById(
                h(), contactId
        );

        final Intent intent = new Intent(h(), ContactDetailActivity.class);
        // The intent is built either way but used only when the lookup found a contact, so a null
        // result makes the tap do nothing.
        if (contact != null) {
            intent.putExtra("contact-data", contact);
            a(intent);
        }
    }

    @Override
    public final f<Cursor> a(int id, Bundle bundle) {

        f<Cursor> loader = null;

        // Without the application object no query is built, and null is returned.
        if (app != null) {
            final String showAll = "1 = 1";
            final String noShowAll = "has_phone_number = 1";
            // With noPhoneVisibility true every membership row qualifies ("1 = 1"). Otherwise only
            // contacts with a phone number do.
            final String noPhoneNoShowVisible = app.noPhoneVisibility ? showAll : noShowAll;

            // 対象となるgroupのReferenceId リスト
            final String inClause = TextUtils.join(",", groupIds);
            // For group-membership rows, data1 holds the group row id. Example: noPhoneVisibility
            // false and groupIds {"3","7"} give "has_phone_number = 1 AND data1 IN (3,7)  AND
            // mimetype = ?". The mimetype is bound to the group-membership item type below.
            final StringBuilder selectionBuilder = new StringBuilder(noPhoneNoShowVisible)
                    .append(" AND ")
                    .append(String.format("data1 IN (%s) ", inClause))
                    .append(" AND mimetype = ?");

            // Both branches use the same URI, columns, selection argument and sort order. They
            // differ only in the extra contact filter added for the search id.
            if (id == loaderId) {
                // 全Contactリストのロード
                loader = new android.support.v4.c.d(h(),
                        ContactsContract.Data.CONTENT_URI,
                        new String[]{
                                ContactsContract.Data._ID,
                                ContactsContract.Data.CONTACT_ID,
                                ContactsContract.Contacts.LOOKUP_KEY
                        },
                        selectionBuilder.toString(),
                        new String[]{GroupMembership.CONTENT_ITEM_TYPE},
                        ContactsContract.Contacts.SORT_KEY_PRIMARY + " ASC"
                );
            } else if (id == searchLoaderId) {
                // 検索Key からのロード
                String[] selectedIds;
                // The contact ids come from the bundle passed along with the search id, under
                // "search-contact-ids".
                selectedIds = bundle.getStringArray("search-contact-ids");

                if (selectedIds != null && selectedIds.length > 0) {
                    final String contactInClause = TextUtils.join(",", selectedIds);
                    // Example: ids {"10","12"} append " AND contact_id IN(10,12)", which narrows
                    // the group members to those contacts.
                    selectionBuilder
                            .append(" AND ")
                            .append(CommonDataKinds.GroupMembership.CONTACT_ID)
                            .append(String.format(" IN(%s)", contactInClause));
                } else {
                    // no contacts are found, return empty.
                    selectionBuilder.append(" AND 1 = 0");
                }

                loader = new android.support.v4.c.d(h(),
                        ContactsContract.Data.CONTENT_URI,
                        new String[]{
                                ContactsContract.Data._ID,
                                ContactsContract.Data.CONTACT_ID,
                                ContactsContract.Contacts.LOOKUP_KEY
                        },
                        selectionBuilder.toString(),
                        new String[]{GroupMembership.CONTENT_ITEM_TYPE},
                        ContactsContract.Contacts.SORT_KEY_PRIMARY + " ASC"
                );
            } else {
                // never visit.
                throw new IllegalArgumentException("loader id [" + id + "] not expect.");
            }
        }
        return loader;
    }

    @Override
    public final void a(Cursor data) {
        // With an adapter set, the cursor goes to its b(), the list is notified and d(true)
        // follows. Without an adapter the cursor is ignored.
        if (getCursorAdapter() != null) {
            getCursorAdapter().b(data);
            getCursorAdapter().notifyDataSetChanged();
            d(true);
        }
    }

    @Override
    public final void c_() {
        if (getCursorAdapter() != null) {
            // Passes null to the same b() that a(Cursor) feeds.
            getCursorAdapter().b(null);
        }
    }
}
