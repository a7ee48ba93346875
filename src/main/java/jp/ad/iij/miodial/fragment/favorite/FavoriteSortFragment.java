/*
 * Reorders favorites in a RecyclerView, asking the context's OnFavoriteSwapListener before every
 * move. a(Context) requires the context to implement that listener, and a() drops it again. The
 * view starts with the progress container shown and the list hidden. When the FavoriteLoader for
 * id 94459 delivers a list, a new touch helper and FavoriteSortAdapter are built, the list is
 * shown and the id is passed to loaderManager.a once more. s() asks for a load only while
 * READ_CONTACTS is granted and no adapter exists yet.
 */
package jp.ad.iij.miodial.fragment.favorite;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.b.z;
import android.support.v4.c.f;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.adapter.FavoriteSortAdapter;
import jp.ad.iij.miodial.fragment.ContentOverlayFragment;
import jp.ad.iij.miodial.loader.FavoriteLoader;
import jp.ad.iij.miodial.model.Favorite;

public class FavoriteSortFragment extends ContentOverlayFragment implements z.a {

    /**
     * Decides whether two favorites may trade places; false leaves the list as it is.
     */
    public interface OnFavoriteSwapListener {
        public boolean canSwap(Favorite from, Favorite to);
    }

    /**
     * Set in a(Context) and cleared in a(); while it is null the move callback refuses every move.
     */
    OnFavoriteSwapListener listener;
    private z loaderManager;
    /**
     * Null until the first loaded list; s() relies on this, and each later list replaces it with a
     * new adapter.
     */
    FavoriteSortAdapter adapter;
    private RecyclerView recyclerView;
    private View progressContainer;

    @Override
    public void a(Context context) {
        super.a(context);
        try {
            listener = (OnFavoriteSwapListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("activity must implement OnFavoriteSwapListener", e);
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
        loaderManager = n();
    }

    @Override
    public void s() {
        super.s();

        if (g().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Contacts permission granted, so we can use contacts data.
            MioPhone application = (MioPhone)h().getApplication();
            if (application.groups == null) {
                application.reloadGroups();
            }
            // Only until the first result has built the adapter, so a resume keeps the order
            // being edited.
            if (adapter == null) {
                loaderManager.a(94459,null,this);
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_favorite_sort, container, false);

        loaderManager.a(94459, this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Hidden until a(Object) gets a non-null list, while the progress container shows in its
        // place.
        recyclerView.setVisibility(View.GONE);
        progressContainer = view.findViewById(R.id.progress_container);
        progressContainer.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void e() {
        loaderManager.a(94459);
        super.e();
    }

    @Override
    public f<List<Favorite>> a(int id, Bundle args) {
        switch (id) {
            case 94459:
                return new FavoriteLoader(h());
        }
        return null;
    }

    @Override
    public void a(Object data) {
        List<Favorite> favorites = (List<Favorite>) data;
        if (favorites != null) {
            android.support.v7.widget.a.a touchHelper = new android.support.v7.widget.a.a(new android.support.v7.widget.a.a.d() {

                @Override
                public boolean c() {
                    return true;
                }

                @Override
                public void h() {
                }

                @Override
                public boolean a(RecyclerView.v source, RecyclerView.v target) {
                    // True only when the adapter and listener both exist and canSwap agrees; for
                    // example, holders whose d() gives 2 and 0 ask canSwap(favorite 2, favorite 0)
                    // and, if allowed, call adapter.move(2, 0).
                    boolean moved = false;

                    if(adapter != null && listener != null) {
                        int fromPosition = source.d();
                        int toPosition = target.d();

                        Favorite from = adapter.getFavorite(fromPosition);
                        Favorite to = adapter.getFavorite(toPosition);

                        if (listener.canSwap(from, to)) {
                            adapter.move(fromPosition, toPosition);
                            moved = true;
                        }
                    }

                    return moved;
                }
            });
            // The helper is attached before the adapter exists because the adapter is built with
            // it. The previous result's helper is detached first, so only one handles drags.
            if (adapter != null) {
                adapter.itemTouchHelper.a((RecyclerView) null);
            }
            touchHelper.a(recyclerView);

            adapter = new FavoriteSortAdapter(h(), touchHelper, favorites);

            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);

            progressContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The same one-argument call e() makes; s() asks for another load only while adapter
            // is null, which no longer holds once this runs.
            loaderManager.a(94459);
        }
    }

    @Override
    public void c_() {
    }
}
