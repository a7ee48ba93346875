/*
 * Shows the saved favorites as a list, opens a contact's detail on a row click and offers menu
 * actions to add, sort and delete. The FavoriteLoader result for id 94458 fills a FavoriteAdapter;
 * the first result also attaches the adapter and a spacer footer, and each result enables the sort
 * and delete items by row count and, when non-empty, queues a FavoriteCleanupTask. A receiver for
 * "favorite-change", registered through g.a(h()) in createContentView and removed in e(), calls
 * e(false) while x() is non-null. Without READ_CONTACTS, adding asks for it with code 5 and the
 * tab check asks with code 4; a grant for either reloads the favorites.
 */
package jp.ad.iij.miodial.fragment.favorite;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.b.z;
import android.support.v4.c.f;
import android.support.v4.c.g;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.annimon.stream.Stream;

import java.util.Arrays;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.ContactDetailActivity;
import jp.ad.iij.miodial.activity.FavoriteAddActivity;
import jp.ad.iij.miodial.activity.FavoriteDeleteActivity;
import jp.ad.iij.miodial.activity.FavoriteSortActivity;
import jp.ad.iij.miodial.adapter.FavoriteAdapter;
import jp.ad.iij.miodial.fragment.ListContentFragment;
import jp.ad.iij.miodial.loader.FavoriteLoader;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.model.Favorite;
import jp.ad.iij.miodial.phone.ContactHelper;
import jp.ad.iij.miodial.sync.FavoriteCleanupTask;

public final class FavoriteListFragment extends ListContentFragment implements z.a {

    private z loaderManager;
    /**
     * The sort and delete items; null before the menu is built and after u(), which
     * setMenuItemsEnabled checks for.
     */
    List<MenuItem> menuItems;
    private FavoriteAdapter adapter;
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("favorite-change".equals(intent.getAction())) {
                if(x() != null) {
                    e(false);
                }
            }
        }
    };

    public static FavoriteListFragment newInstance() {
        Bundle bundle = new Bundle();
        FavoriteListFragment fragment = new FavoriteListFragment();
        // Every instance made here carries an empty Bundle set through e(bundle).
        fragment.e(bundle);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(true);
        loaderManager = n();
    }

    @Override
    public void s() {
        super.s();

        if (g().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Contacts permission granted, so we can use contacts data.
            MioPhone application = (MioPhone) h().getApplication();
            // Groups are reloaded only when none are held yet, so a later pass through s() keeps
            // the loaded ones.
            if (application.groups == null) {
                application.reloadGroups();
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        boolean contactsPermission = g().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        MioPhone application = (MioPhone) h().getApplication();

        // Asks here only when topTabIndex is 1; code 4 makes a(int, int[]) reload on a grant
        // without opening the add screen.
        if (application.topTabIndex == 1 && !contactsPermission) {
            a(new String[]{Manifest.permission.READ_CONTACTS}, 4);
        }

        adapter = new FavoriteAdapter(h(), FavoriteAdapter.LayoutMode.FAVORITE_LAYOUT_NORMAL);
        // The adapter built just above must exist first, because a(Object) writes the loaded
        // favorites into it.
        loaderManager.a(94458, this);

        View content = inflater.inflate(R.layout.fragment_favorite, container, false);

        content.findViewById(R.id.add_button).setOnClickListener(AddFavoriteClickListener.create(this));

        IntentFilter changeFilter = new IntentFilter("favorite-change");
        // Registered each time the content view is built; e() removes it before super.e().
        g.a(h()).a(changeReceiver, changeFilter);

        return content;
    }

    @Override
    public void e() {
        loaderManager.a(94458);
        g.a(h()).a(changeReceiver);
        super.e();
    }

    @Override
    public void a(ListView l, View v, int position, long id) {
        Favorite favorite = adapter.getFavorite(position);
        // The favorite holds only a contactId, so the full contact is looked up on every click,
        // and nothing opens when the lookup returns null.
        Contact contact = ContactHelper.getContactDetailById(h(), favorite.contactId);

        if (contact != null) {
            Intent intent = new Intent(h(), ContactDetailActivity.class);
            intent.putExtra("contact-data", contact);
            a(intent);
        }
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favorite, menu);
        // Looked up right after inflating; if rows already exist they are enabled by the current
        // count, so a list filled before the menu was built still gets the right state.
        menuItems = Arrays.asList(menu.findItem(R.id.menu_sort_favorite), menu.findItem(R.id.menu_delete_favorite));
        if (x() != null) {
            setMenuItemsEnabled(x().getCount());
        }
        super.a(menu, inflater);
    }

    @Override
    public void u() {
        // Cleared so setMenuItemsEnabled leaves the old items alone until the menu is built again.
        menuItems = null;
        super.u();
    }

    @Override
    public boolean a(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.menu_add_favorite:
            // The menu entry and the add button listener share this path, including the permission
            // check.
            addFavorite();
            break;
        case R.id.menu_sort_favorite:
            a(new Intent(h(), FavoriteSortActivity.class));
            break;
        case R.id.menu_delete_favorite:
            a(new Intent(h(), FavoriteDeleteActivity.class));
            break;
        default:
            handled = super.a(item);
        }
        return handled;
    }


    /**
     * Both items are enabled for any non-zero count and both disabled at zero; for example, a
     * result with no favorites gives count 0 and greys out sort and delete.
     */
    private void setMenuItemsEnabled(int count) {
        if (menuItems != null) {
            Stream.of(menuItems).forEach(item -> { item.setEnabled(count != 0); });
        }
    }

    /**
     * Package-private so AddFavoriteClickListener can call it; without READ_CONTACTS it asks with
     * code 5, and the add screen then opens from a(int, int[]) after a grant.
     */
    void addFavorite() {
        boolean contactsPermission = g().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        if (!contactsPermission) {
            a(new String[]{Manifest.permission.READ_CONTACTS}, 5);
        } else {
            a(new Intent(h(), FavoriteAddActivity.class));
        }
    }

    @Override
    public void a(int requestCode, int[] grantResults) {
        switch (requestCode) {
        case 5:
        case 4:
            // Only the first result is checked, since one permission was asked for; an empty array
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                reloadFavorites();

                // Code 5 came from addFavorite, so the add screen that was asked for opens after
                // the reload; code 4 only reloads.
                if (requestCode == 5) {
                    a(new Intent(h(), FavoriteAddActivity.class));
                }
            }
        }
    }

    public void reloadFavorites() {
        loaderManager.a(94458, null, this);
    }

    @Override
    public f<List<Favorite>> a(int id, Bundle args) {
        switch (id) {
        case 94458:
            return new FavoriteLoader(h());
        }
        return null;
    }

    @Override
    public void a(Object data) {
        List<Favorite> favorites = (List<Favorite>) data;
        if (favorites != null) {
            adapter.setFavorites(favorites);

            // First result: besides attaching the adapter, a blank footer one list item high in
            // color white0 goes below the last row, added as not selectable.
            if (x() == null) {
                a(adapter);

                View footer = new View(h());
                footer.setBackgroundColor(h().getColor(R.color.white0));
                footer.setMinimumHeight(i().getDimensionPixelSize(R.dimen.list_item_height));
                b().addFooterView(footer, null, false);
            } else if (l()) {
                d(true);
            } else {
                e(true);
            }

            // Uses the adapter's count after the new favorites are set, so the menu follows the
            // current list.
            setMenuItemsEnabled(adapter.getCount());

            // The serial executor runs such tasks one after another rather than at once; none is
            // started for an empty list or when h() is null.
            if (favorites.size() > 0 && h() != null) {
                new FavoriteCleanupTask(h()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
    }

    @Override
    public void c_() {
    }
}
