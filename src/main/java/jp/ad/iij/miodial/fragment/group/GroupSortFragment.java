/*
 * Lets the user reorder contact groups by dragging rows in a RecyclerView. The group names come
 * from the application's groups list, mapped through SortNameFunction. setupSortList turns them
 * into a fresh SortAdapter each time the view is created or s() runs with READ_CONTACTS granted.
 * Each row's handle gets a SortTouchListener that hands the row to the adapter's touch helper. The
 * helper's move callback reorders the adapter's list and reports the new order to the attached
 * context, which must implement OnGroupSortedListener.
 */
package jp.ad.iij.miodial.fragment.group;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.Collections;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.ContentOverlayFragment;

public class GroupSortFragment extends ContentOverlayFragment {

    /**
     * Set from the context in a(Context) and cleared in a(). While it is null, drag moves leave
     * the list unchanged.
     */
    private OnGroupSortedListener listener;
    private RecyclerView recyclerView;
    private SortAdapter sortAdapter;

    public interface OnGroupSortedListener {
        /**
         * Receives a read-only view of the adapter's list after each move, so the view also
         * reflects any later moves.
         */
        void onGroupSorted(List<String> groups);
    }

    @Override
    public final void a(Context context) {
        super.a(context);

        try {
            // A context that does not implement the interface fails with a RuntimeException
            // wrapping the ClassCastException.
            listener = (OnGroupSortedListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("OnGroupSortedListener must be implement", e);
        }
    }

    @Override
    public final void a() {
        super.a();
        listener = null;
    }

    @Override
    public final View a(final LayoutInflater inflater, final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.fragment_group_sort, parent, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        final boolean granted = g().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            final MioPhone app = (MioPhone) h().getApplicationContext();
            // The raw Function yields a raw list, hence the cast. Each entry is one group's name,
            // in the order of app.groups.
            setupSortList((List<String>) Stream.of(app.groups)
                    .map(SortNameFunction.getInstance())
                    .collect(Collectors.toList()));
        }

        return root;
    }

    @Override
    public final void s() {
        super.s();

        final boolean granted = g().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            final MioPhone app = (MioPhone) h().getApplication();
            // Unlike view creation, this path reloads the groups when they are missing before
            // rebuilding the list.
            if (app.groups == null) {
                app.reloadGroups();
            }

            setupSortList((List<String>) Stream.of(app.groups)
                    .map(SortNameFunction.getInstance())
                    .collect(Collectors.toList()));
        }
    }

    private void setupSortList(List<String> groups) {

        // Each call builds a new helper and adapter and replaces sortAdapter. The helper is also
        // handed to the adapter so that row touch listeners can reach it. The previous call's
        // helper is detached first, so only one handles drags.
        if (sortAdapter != null) {
            sortAdapter.itemTouchHelper.a((RecyclerView) null);
        }
        final android.support.v7.widget.a.a touchHelper = new android.support.v7.widget.a.a(
                new android.support.v7.widget.a.a.d() {
                    @Override
                    public final boolean a(RecyclerView.v viewHolder, RecyclerView.v target) {
                        int from = viewHolder.d();
                        int to = target.d();

                        if (sortAdapter != null && listener != null) {
                            SortAdapter adapter = sortAdapter;
                            // Removing and then inserting shifts the rows in between. Example:
                            // items [A, B, C] with from 0 and to 2 become [B, C], then [B, C, A].
                            String item = adapter.items.get(from);
                            adapter.items.remove(from);
                            adapter.items.add(to, item);
                            // The adapter is told of the move through a(from, to) before the
                            // listener receives the new order.
                            adapter.a(from, to);
                            listener.onGroupSorted(Collections.unmodifiableList(sortAdapter.items));
                        }
                        return false;
                    }

                    @Override
                    public final void h() {}

                    @Override
                    public final boolean c() {
                        return true;
                    }

                }
        );
        touchHelper.a(recyclerView);

        sortAdapter = new SortAdapter(groups, touchHelper);
        recyclerView.setAdapter(sortAdapter);
    }

    static final class SortAdapter extends RecyclerView.a {

        /**
         * This is the same list object the move callback changes and the listener sees, so its
         * order is the displayed order.
         */
        final List<String> items;
        final android.support.v7.widget.a.a itemTouchHelper;

        SortAdapter(List<String> items, android.support.v7.widget.a.a itemTouchHelper) {
            this.items = items;
            this.itemTouchHelper = itemTouchHelper;
        }

        @Override
        public final int a() {
            return items.size();
        }

        @Override
        public final RecyclerView.v a(ViewGroup parent) {
            View content = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_group_sort, parent, false);

            return new SortViewHolder(content);
        }

        @Override
        public final void a(RecyclerView.v viewHolder, int position) {
            SortViewHolder holder = (SortViewHolder) viewHolder;

            holder.nameView.setText(items.get(position));
            // Each bind sets a new SortTouchListener, tying the handle to the holder currently
            // shown.
            holder.handleView.setOnTouchListener(SortTouchListener.create(this, holder));
        }

        static final class SortViewHolder extends RecyclerView.v {

            private final TextView nameView;
            private final ImageView handleView;

            SortViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.display_name);
                handleView = (ImageView) itemView.findViewById(R.id.sort_icon);
            }
        }
    }
}
