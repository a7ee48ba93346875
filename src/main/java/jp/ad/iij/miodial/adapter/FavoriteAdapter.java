/*
 * Shows favorite contacts in a list whose row layout is chosen once, by the LayoutMode given at
 * construction. setFavorites swaps in the list and redraws. getView looks up each row's contact
 * summary by contact id through ContactHelper, then fills the name and the image from the shared
 * ContactImageCache. In delete mode each row's checkbox mirrors selectedIds, which toggleSelect
 * updates; getSelectedIds returns the same set object as the public field.
 */
package jp.ad.iij.miodial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.image.ContactImageCache;
import jp.ad.iij.miodial.model.ContactSummary;
import jp.ad.iij.miodial.model.Favorite;
import jp.ad.iij.miodial.phone.ContactHelper;

/**
 * お気に入り(スピードダイアル)一覧のアダプタ。
 * レイアウトモードによって行のレイアウトを切り替える。
 */
public final class FavoriteAdapter extends BaseAdapter {
    private final ContactImageCache imageLoader;

    // アダプタのコンテンツ
    private List<Favorite> favorites = new ArrayList<>();

    // レイアウトモード
    private LayoutMode layoutMode;

    // UIコンポーネントを生成するContext
    private Context context;

    // 選択されたアイテム
    public Set<Integer> selectedIds = new HashSet<>();

    public FavoriteAdapter(Context context, LayoutMode mode) {
        this.layoutMode = mode;
        this.context = context;
        imageLoader = ContactImageCache.getInstance(context);
    }

    /**
     * Each mode carries the row layout that getView inflates; the mode never changes after
     * construction, so every row of one adapter uses the same layout.
     */
    public enum LayoutMode {
        FAVORITE_LAYOUT_NORMAL(R.layout.list_item_favorite),

        FAVORITE_LAYOUT_DELETE(R.layout.list_item_favorite_delete),

        @Deprecated
        FAVORITE_LAYOUT_SORT(R.layout.list_item_favorite_sort);

        int layoutRes;

        LayoutMode(int layoutRes) {
            this.layoutRes = layoutRes;
        }
    }

    /**
     * 表示コンテンツを設定します。
     * コンテンツの内容そのものは、Favoriteクラスを参照してください。
     */
    public void setFavorites(List<Favorite> favorites) {
        // The given list is kept as is, not copied, so later changes to it show up on the next
        // redraw.
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Three modes give three view types, so the values 0 to 2 returned below stay within the
        // range the list expects.
        return LayoutMode.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode, not on the position: an adapter in delete mode
        // returns 1 for every row, so recycled views always share one layout.
        switch (layoutMode) {
            case FAVORITE_LAYOUT_NORMAL:
                return 0;
            case FAVORITE_LAYOUT_DELETE:
                return 1;
            case FAVORITE_LAYOUT_SORT:
                return 2;
            default:
                throw new IllegalStateException(layoutMode + " is invalid FavoriteLayoutMode");
        }
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavorite(position);
    }

    public Favorite getFavorite(int position) {
        return favorites.get(position);
    }

    /**
     * Adds the contact id to selectedIds, or removes it when it is already there.
     */
    public void toggleSelect(int contactId) {
        // Example: with {3}, toggling 3 leaves {} and then toggling 7 gives {7}; nothing is
        // redrawn here, so the caller must refresh the list for the checkboxes to change.
        if (selectedIds.contains(contactId)) {
            selectedIds.remove(contactId);
        } else {
            selectedIds.add(contactId);
        }
    }

    public Set<Integer> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are contact ids, so id-based lookups in the list refer to contacts rather than
        // to positions.
        return favorites.get(position).contactId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no view is given to recycle; the holder in its tag saves
        // repeated findViewById calls when the row is reused.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutMode.layoutRes, parent, false /* 必ずfalseを引数に渡すこと */);
            final ViewHolder holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.displayName = (TextView) convertView.findViewById(R.id.display_name);
            holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.delete_checkbox);
            convertView.setTag(holder);
        }
        // The contact summary is fetched again on every getView call, including for recycled rows.
        int contactId = getFavorite(position).contactId;
        ContactSummary contactPoint = ContactHelper.getContactById(parent.getContext(), contactId);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // A null summary, meaning the contact was not found, takes the else branch, which blanks
        // the row instead of skipping it.
        if (null != contactPoint) {
            // 注意: Holder再生成を抑止する為、必ずListViewの行はすべてsetTextするようにしてください。
            holder.displayName.setText(contactPoint.name);
            // 画像を表示する。
            holder.thumbnail.setImageDrawable(imageLoader.loadDrawable(context, contactPoint.photoThumbUri, contactId));
            // The checkbox is touched only in delete mode; rows in the other layouts leave it
            // alone.
            if (layoutMode == LayoutMode.FAVORITE_LAYOUT_DELETE) {
                holder.deleteCheckBox.setChecked(selectedIds.contains(contactPoint.id));
            }
        } else {
            // 注意: Holder再生成を抑止する為、必ずListViewの行はすべてsetTextするようにしてください。
            holder.displayName.setText("");
            // 画像を表示する。
            holder.thumbnail.setImageDrawable(imageLoader.getPlaceholder(contactId));
            // The checkbox follows selectedIds here too, so a recycled row keeps no earlier check.
            if (layoutMode == LayoutMode.FAVORITE_LAYOUT_DELETE) {
                holder.deleteCheckBox.setChecked(selectedIds.contains(contactId));
            }
        }
        return convertView;
    }

    private static final class ViewHolder {
        ImageView thumbnail;
        TextView displayName;
        CheckBox deleteCheckBox;
    }
}
