package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the support library's RecyclerView: a scrolling vertical list that builds and
 * binds one row per adapter item (there is no LayoutManager and no recycling). An
 * OnItemTouchListener (ItemTouchHelper) may take over a touch gesture, e.g. to drag a row.
 */
public class RecyclerView extends ScrollView {

    /** Adapter */
    public abstract static class a<VH extends v> {
        private RecyclerView recyclerView;

        /** getItemCount */
        public abstract int a();

        /** onCreateViewHolder, without the view type */
        public abstract VH a(ViewGroup parent);

        /** onBindViewHolder */
        public abstract void a(VH holder, int position);

        /** notifyItemMoved: the row at fromPosition moves to toPosition. */
        public final void a(int fromPosition, int toPosition) {
            if (recyclerView != null) {
                recyclerView.moveRow(fromPosition, toPosition);
            }
        }
    }

    /** ViewHolder */
    public abstract static class v {
        public final View itemView;
        int position = -1;

        public v(View itemView) {
            this.itemView = itemView;
        }

        /** getAdapterPosition */
        public final int d() {
            return position;
        }
    }

    /** What ItemTouchHelper hooks into: once onInterceptTouchEvent says yes, it gets the gesture. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event);

        void onTouchEvent(RecyclerView view, MotionEvent event);
    }

    private final LinearLayout rows;
    private final List<v> holders = new ArrayList<>();
    private a<?> adapter;
    private OnItemTouchListener itemTouchListener;
    private boolean touchTaken;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(a<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        rows.removeAllViews();
        holders.clear();
        this.adapter = adapter;
        // A null adapter throws here, while the support library's setAdapter accepts null and
        // empties the list.
        adapter.recyclerView = this;
        bindRows(adapter);
    }

    /** The rows are all built anyway, so the size hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** The ItemTouchHelper attached to this list; a later one replaces it. */
    public void setOnItemTouchListener(OnItemTouchListener listener) {
        // Only one listener is held, where the support library's addOnItemTouchListener keeps a
        // list of them.
        itemTouchListener = listener;
    }

    /** Detaches the listener when it is the one attached. */
    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        if (itemTouchListener == listener) {
            itemTouchListener = null;
        }
    }

    /** The holder of the row at y (in this view's coordinates), or null. */
    public v findViewHolderUnder(float y) {
        // Measured from the rows' current order and heights, so a move shows at once even before
        // the next layout pass.
        float bottom = rows.getTop() - getScrollY();
        for (v holder : holders) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            bottom += params.topMargin + holder.itemView.getHeight() + params.bottomMargin;
            if (y < bottom) {
                return holder;
            }
        }
        return null;
    }

    /** The holder of the row at position. */
    public v findViewHolderForAdapterPosition(int position) {
        // A position outside the list throws IndexOutOfBoundsException, where the support library
        // returns null.
        return holders.get(position);
    }

    private <VH extends v> void bindRows(a<VH> adapter) {
        final int count = adapter.a();
        for (int position = 0; position < count; position++) {
            // The parent handed to onCreateViewHolder is the inner vertical LinearLayout, not the
            // list as in the support library, so rows inflated against it get LinearLayout layout
            // params.
            final VH holder = adapter.a(rows);
            holder.position = position;
            holders.add(holder);
            rows.addView(holder.itemView);
            adapter.a(holder, position);
        }
    }

    private void moveRow(int fromPosition, int toPosition) {
        final v holder = holders.remove(fromPosition);
        holders.add(toPosition, holder);
        rows.removeViewAt(fromPosition);
        rows.addView(holder.itemView, toPosition);
        for (int position = Math.min(fromPosition, toPosition); position <= Math.max(fromPosition, toPosition); position++) {
            holders.get(position).position = position;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchTaken = false;
        }
        if (itemTouchListener != null && itemTouchListener.onInterceptTouchEvent(this, event)) {
            touchTaken = true;
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemTouchListener != null) {
            final int action = event.getActionMasked();
            if (touchTaken) {
                itemTouchListener.onTouchEvent(this, event);
            } else if (action != MotionEvent.ACTION_DOWN) {
                // no row took the gesture, so the events after the down come here directly
                touchTaken = itemTouchListener.onInterceptTouchEvent(this, event);
            }
            if (touchTaken) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touchTaken = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
