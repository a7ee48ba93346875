/*
 * Forwards every click on the view it is set on to FavoriteListFragment.addFavorite, whichever
 * view was clicked; instances come only from create, since the constructor is private.
 */
package jp.ad.iij.miodial.fragment.favorite;

import android.view.View;

final class AddFavoriteClickListener implements View.OnClickListener {

    private final FavoriteListFragment fragment;

    private AddFavoriteClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FavoriteListFragment fragment) {
        return new AddFavoriteClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        fragment.addFavorite();
    }
}
