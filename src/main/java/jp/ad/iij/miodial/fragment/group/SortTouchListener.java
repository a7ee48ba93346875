/*
 * Touch listener for a sort row's handle. On ACTION_DOWN it passes its view holder to a(...) on
 * the adapter's item touch helper, which is the helper setupSortList builds. It returns false for
 * every event, so the touch is not consumed.
 */
package jp.ad.iij.miodial.fragment.group;

import android.view.MotionEvent;
import android.view.View;

final class SortTouchListener implements View.OnTouchListener {

    private final GroupSortFragment.SortAdapter adapter;
    private final GroupSortFragment.SortAdapter.SortViewHolder viewHolder;

    private SortTouchListener(GroupSortFragment.SortAdapter adapter,
                              GroupSortFragment.SortAdapter.SortViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        GroupSortFragment.SortAdapter adapter = this.adapter;
        GroupSortFragment.SortAdapter.SortViewHolder holder = this.viewHolder;

        // Only the initial press acts; move and up events pass through untouched.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            adapter.itemTouchHelper.a(holder);
        }
        return false;
    }

    public static View.OnTouchListener create(GroupSortFragment.SortAdapter adapter, GroupSortFragment.SortAdapter.SortViewHolder viewHolder) {
        return new SortTouchListener(adapter, viewHolder);
    }
}
