/*
 * Serves two fixed positions. Position 0 creates a new CallLogFragment and takes the call history
 * title, and position 1 creates a new FavoriteListFragment and takes the favorite title. The count
 * of 2 returned by c matches these two cases.
 */
package jp.ad.iij.miodial.adapter;

import android.content.Context;
import android.support.v4.b.l;
import android.support.v4.b.q;
import android.support.v4.b.v;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.ListContentFragment;
import jp.ad.iij.miodial.fragment.calllog.CallLogFragment;
import jp.ad.iij.miodial.fragment.favorite.FavoriteListFragment;

public final class FavoritePagerAdapter extends v {
    private final Context appContext;

    public FavoritePagerAdapter(Context context, q fm) {
        super(fm);
        // Only the application context is held, rather than the context passed in, and it is used
        // just for title strings.
        appContext = context.getApplicationContext();
    }

    @Override
    public l a(int position) {
        ListContentFragment fragment;
        switch (position) {
            case 0:
                fragment = CallLogFragment.newInstance();
                break;
            case 1:
                fragment = FavoriteListFragment.newInstance();
                break;
            // Any position other than 0 and 1 throws here, while the title method below returns an
            // empty string for the same positions.
            default:
                throw new IllegalArgumentException("position [" + position + "] not expected.");
        }
        return fragment;
    }

    @Override
    public CharSequence b(int position) {
        String title;
        switch (position) {
            case 0:
                title = appContext.getString(R.string.call_history);
                break;
            case 1:
                title = appContext.getString(R.string.title_favorite);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    @Override
    public int c() {
        return 2;
    }
}
