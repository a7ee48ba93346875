/*
 * Shows the favorites as a selectable list and hands the chosen contact ids to the context's
 * OnFavoriteDeleteListener when the delete menu item is picked. a(Context) requires the context to
 * implement that listener, and a() drops it again. createContentView builds the adapter in delete
 * layout and registers this fragment with loaderManager under id 91684. The FavoriteLoader result
 * fills the adapter, and each row click toggles a selection that enables or disables the delete
 * item made in a(Menu, MenuInflater).
 */
package jp.ad.iij.miodial.fragment.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.b.z;
import android.support.v4.c.f;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.adapter.FavoriteAdapter;
import jp.ad.iij.miodial.fragment.ListContentFragment;
import jp.ad.iij.miodial.loader.FavoriteLoader;
import jp.ad.iij.miodial.model.Favorite;

public class FavoriteDeleteFragment extends ListContentFragment implements z.a {

    /**
     * Receives the contact ids chosen for deletion, as a read-only set.
     */
    public interface OnFavoriteDeleteListener {
        public void onDeleteRequested(Set<Integer> ids);
    }

    private OnFavoriteDeleteListener listener;
    private z loaderManager;
    private FavoriteAdapter adapter;
    private MenuItem deleteItem;

    @Override
    public void a(Context context) {
        super.a(context);
        try {
            // A context without the listener fails at once with a RuntimeException rather than
            // later, when delete is picked.
            listener = (OnFavoriteDeleteListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("activity must implement OnFavoriteDeleteListener", e);
        }
    }

    @Override
    public void a() {
        super.a();
        listener = null;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(true);
        loaderManager = n();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        adapter = new FavoriteAdapter(h(), FavoriteAdapter.LayoutMode.FAVORITE_LAYOUT_DELETE);
        // The adapter built on the line above must exist first, because a(Object) writes the
        // loaded favorites into it.
        loaderManager.a(91684, this);
        return inflater.inflate(R.layout.fragment_favorite_delete, container, false);
    }

    @Override
    public void a(ListView l, View v, int position, long id) {
        super.a(l, v, position, id);

        Favorite item = adapter.getFavorite(position);

        // Selection is keyed by the favorite's contactId, not by its row position.
        adapter.toggleSelect(item.contactId);

        adapter.notifyDataSetChanged();

        // The delete item is enabled only while at least one id is selected; for example, clicking
        // the one selected row again leaves size 0 and disables it.
        deleteItem.setEnabled(adapter.getSelectedIds().size() > 0);
    }

    @Override
    public void e() {
        loaderManager.a(91684);
        super.e();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favorite_delete, menu);
        super.a(menu, inflater);

        deleteItem = menu.findItem(R.id.menu_delete);
        // Starts disabled because nothing is selected yet; row clicks enable it again.
        deleteItem.setEnabled(false);
    }

    @Override
    public boolean a(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.menu_delete:
            if (listener != null) {
                // Wrapped read-only so the listener cannot change the adapter's selection through
                // this set.
                listener.onDeleteRequested(Collections.unmodifiableSet(adapter.getSelectedIds()));
                break;
            }
            // without a listener the item is left to the default handling
        default:
            handled = super.a(item);
        }
        return handled;
    }

    @Override
    public f<List<Favorite>> a(int id, Bundle args) {
        switch (id) {
        case 91684:
            return new FavoriteLoader(h());
        }
        // Any id other than 91684 yields no loader.
        return null;
    }

    @Override
    public void a(Object data) {
        List<Favorite> favorites = (List<Favorite>) data;
        if (favorites != null) {
            adapter.setFavorites(favorites);

            // a(adapter) runs only while x() returns null; later results just replace the
            // favorites inside the existing adapter.
            if (x() == null) {
                a(adapter);
            }
        }
    }

    @Override
    public void c_() {
    }
}
