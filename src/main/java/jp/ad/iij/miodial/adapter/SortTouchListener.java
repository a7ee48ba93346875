/*
 * Watches touches on a sort row's icon and, when a finger goes down, hands that row's holder to
 * the adapter's itemTouchHelper.
 */
package jp.ad.iij.miodial.adapter;

import android.view.MotionEvent;
import android.view.View;

final class SortTouchListener implements View.OnTouchListener {
    private final FavoriteSortAdapter adapter;
    private final FavoriteSortAdapter.SortViewHolder holder;

    private SortTouchListener(FavoriteSortAdapter adapter, FavoriteSortAdapter.SortViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnTouchListener create(FavoriteSortAdapter adapter, FavoriteSortAdapter.SortViewHolder holder) {
        return new SortTouchListener(adapter, holder);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // getActionMasked strips the pointer index bits, so only a first finger going down matches
        // ACTION_DOWN, not a second finger's pointer-down.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            adapter.itemTouchHelper.a(holder);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
