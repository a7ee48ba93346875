/*
 * Imitates ItemTouchHelper for dragging only: nothing swipes, and the dragged row is never drawn
 * under the finger, unlike the library, which lifts its view and moves it with the touch.
 */
package android.support.v7.widget.a;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stands in for the support library's ItemTouchHelper (shrunk to android.support.v7.widget.a.a),
 * for dragging only. A drag starts with a(RecyclerView.v) (startDrag) or, when the callback's c()
 * allows it, with a long press on a row. While the finger is over another row the callback's
 * a(v, v) is asked to move the dragged row one row towards it; the callback moves the data and
 * calls notifyItemMoved, which moves the row.
 */
public class a {

    /** SimpleCallback, with its drag and swipe directions folded away */
    public abstract static class d {
        public d() {
        }

        /** onMove, without the RecyclerView */
        public abstract boolean a(RecyclerView.v viewHolder, RecyclerView.v target);

        /** onSwiped, without its arguments; there is no swiping here, so it is never called */
        public abstract void h();

        /** isLongPressDragEnabled */
        public boolean c() {
            return true;
        }
    }

    private final d callback;
    private final DragListener dragListener = new DragListener();
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;
    private RecyclerView.v selected;

    public a(d callback) {
        this.callback = callback;
    }

    /** attachToRecyclerView; null detaches the helper from its list */
    public void a(RecyclerView view) {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(dragListener);
        }
        recyclerView = view;
        if (view != null) {
            gestureDetector = new GestureDetector(view.getContext(), new LongPressListener());
            view.setOnItemTouchListener(dragListener);
        }
    }

    /** startDrag */
    public void a(RecyclerView.v viewHolder) {
        // Unlike ItemTouchHelper.startDrag, this does not check that the callback allows dragging
        // or that the holder belongs to the attached list.
        selected = viewHolder;
    }

    private void moveIfNecessary(float y) {
        final RecyclerView.v under = recyclerView.findViewHolderUnder(y);
        if (under != null && under != selected) {
            // one row at a time, towards the finger, so every move is between neighbours
            final int step = under.d() > selected.d() ? 1 : -1;
            callback.a(selected, recyclerView.findViewHolderForAdapterPosition(selected.d() + step));
        }
    }

    private final class DragListener implements RecyclerView.OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            final int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                selected = null;
            }
            return selected != null;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (selected != null) {
                        moveIfNecessary(event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    selected = null;
                    break;
                default:
                    break;
            }
        }
    }

    private final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent event) {
            if (callback.c()) {
                final RecyclerView.v holder = recyclerView.findViewHolderUnder(event.getY());
                if (holder != null) {
                    selected = holder;
                }
            }
        }
    }
}
