/*
 * Backs a RecyclerView list for reordering favorites. Each bound row shows the contact's name and
 * image and gets a touch listener on its sort icon, which hands the row's holder to
 * itemTouchHelper. move swaps entries in the list passed to the constructor, so the caller's own
 * list holds the new order afterwards.
 */
package jp.ad.iij.miodial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.image.ContactImageCache;
import jp.ad.iij.miodial.model.ContactSummary;
import jp.ad.iij.miodial.model.Favorite;
import jp.ad.iij.miodial.phone.ContactHelper;

public final class FavoriteSortAdapter extends RecyclerView.a<FavoriteSortAdapter.SortViewHolder> {
    public final List<Favorite> favorites;
    public final android.support.v7.widget.a.a itemTouchHelper;
    private final Context context;
    private final ContactImageCache imageLoader;

    public FavoriteSortAdapter(Context context, android.support.v7.widget.a.a itemTouchHelper, List<Favorite> fav) {
        imageLoader = ContactImageCache.getInstance(context);
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        this.favorites = fav;
    }

    @Override
    public SortViewHolder a(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_favorite_sort, parent, false /* 必ずfalseを引数に渡すこと */);
        SortViewHolder viewHolder = new SortViewHolder(view);
        return viewHolder;
    }

    @Override
    public void a(SortViewHolder holder, int position) {
        int contactId = getFavorite(position).contactId;
        // Each bind looks up the contact summary by id through ContactHelper.
        ContactSummary contactPoint = ContactHelper.getContactById(context, contactId);
        // Both branches set the text, the image and the listener, so a recycled holder never keeps
        // the previous row's name or touch handler.
        if (null != contactPoint) {
            holder.displayName.setText(TextUtils.isEmpty(contactPoint.name) ? "" : contactPoint.name);
            // 画像を表示する。
            holder.thumbnail.setImageDrawable(imageLoader.loadDrawable(context, contactPoint.photoThumbUri, contactId));
            holder.sortIcon.setOnTouchListener(SortTouchListener.create(this, holder));
        } else {
            holder.displayName.setText("");
            // 画像を表示する。
            holder.thumbnail.setImageDrawable(imageLoader.getPlaceholder(contactId));
            // Clearing the listener removes one set by an earlier binding of this holder.
            holder.sortIcon.setOnTouchListener(null);
        }
    }

    @Override
    public int a() {
        return favorites.size();
    }

    public Favorite getFavorite(int position) {
        return favorites.get(position);
    }

    /**
     * Swaps the two favorites in the list and tells the view that the row moved.
     */
    public void move(int from, int to) {
        // Collections.swap exchanges the two entries rather than shifting those between them: on
        // [A, B, C], move(0, 2) gives [C, B, A], whereas two one-row steps give [B, C, A].
        Collections.swap(favorites, from, to);
        a(from, to);
    }

    /**
     * Holds the three views of one sort row, found once when the holder is created.
     */
    static final class SortViewHolder extends RecyclerView.v {
        private final ImageView thumbnail;
        private final TextView displayName;
        private final ImageView sortIcon;

        public SortViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            displayName = (TextView) view.findViewById(R.id.display_name);
            sortIcon = (ImageView) view.findViewById(R.id.sort_icon);
        }
    }
}
