/*
 * Lists contact groups with a checkbox each, and a group is checked unless its id, as a string, is
 * in excludedIds. The list and the set are the caller's own objects, held as public fields, so
 * changes made through them show on the next redraw.
 */
package jp.ad.iij.miodial.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.model.ContactGroup;

public final class GroupFilterAdapter extends BaseAdapter {
    public final List<ContactGroup> items;
    public final Set<String> excludedIds;

    public GroupFilterAdapter(List<ContactGroup> items, Set<String> excluded) {
        this.items = items;
        this.excludedIds = excluded;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public ContactGroup getGroup(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given, and each new row gets a holder in
        // its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_filter, parent, false);
            convertView.setTag(new GroupFilterViewHolder(convertView));
        }
        GroupFilterViewHolder holder = (GroupFilterViewHolder) convertView.getTag();
        ContactGroup contact = getGroup(position);
        holder.title.setText(contact.name);
        holder.subtitle.setText(contact.subtitle);
        // 除外IDに含まれていなければチェック済み
        holder.checkBox.setChecked(!excludedIds.contains(String.valueOf(contact.id)));
        return convertView;
    }

    private static final class GroupFilterViewHolder {
        final TextView title;
        final TextView subtitle;
        final CheckBox checkBox;

        public GroupFilterViewHolder(View view) {
            // The title and subtitle use the platform's text1 and text2 ids, which the
            // item_group_filter layout must define.
            title = (TextView) view.findViewById(android.R.id.text1);
            subtitle = (TextView) view.findViewById(android.R.id.text2);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
