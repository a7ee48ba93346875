package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the support library's ViewPager. It is itself the page container: every page the
 * adapter builds lives in it, the adapter shows the selected one, and selection changes (from
 * setCurrentItem or a data change) are reported to the f listeners. There is no swiping; the tabs
 * switch pages.
 */
public class ViewPager extends FrameLayout {

    /** OnPageChangeListener */
    public interface f {
        /** onPageScrolled, without positionOffsetPixels */
        void a(int position, float positionOffset);

        /** onPageSelected */
        void b(int position);

        /** onPageScrollStateChanged */
        void a(int state);
    }

    private final List<f> listeners = new ArrayList<>();
    private final AdapterObserver observer = new AdapterObserver();
    /**
     * Every position keeps its page object, where the support library's pager keeps only the pages
     * within its offscreen limit around the current one.
     */
    private final List<Object> pages = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter's pages, observer and current item stay as they were, where the support
        // library's pager destroys the old pages, detaches from the old adapter and goes back to
        // item 0.
        this.adapter = adapter;
        if (getId() == NO_ID) {
            // the fragments' container is found by id
            setId(generateViewId());
        }
        adapter.registerDataSetObserver(observer);
        update();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || pages.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.size() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        adapter.startUpdate(this);
        adapter.setPrimaryItem(this, item, pages.get(item));
        adapter.finishUpdate(this);
        for (f listener : new ArrayList<>(listeners)) {
            // Only onPageSelected is ever called here; the support library's pager also reports
            // scroll offsets and scroll states.
            listener.b(item);
        }
    }

    /** addOnPageChangeListener */
    public void a(f listener) {
        listeners.add(listener);
    }

    /**
     * Builds the missing pages, drops those the adapter no longer places (POSITION_NONE or past the
     * count) and shows the current one.
     */
    private void update() {
        adapter.startUpdate(this);
        final int count = adapter.c();
        final List<Object> next = new ArrayList<>(Collections.nCopies(count, null));
        int newCurrentItem = currentItem;
        for (int i = 0; i < pages.size(); i++) {
            final Object page = pages.get(i);
            int position = adapter.getItemPosition(page);
            if (position == PagerAdapter.POSITION_UNCHANGED) {
                position = i;
            }
            if (position == PagerAdapter.POSITION_NONE || position >= count || next.get(position) != null) {
                adapter.destroyItem(this, i, page);
            } else {
                next.set(position, page);
                if (i == currentItem) {
                    newCurrentItem = position;
                }
            }
        }
        for (int i = 0; i < count; i++) {
            if (next.get(i) == null) {
                next.set(i, adapter.instantiateItem(this, i));
            }
        }
        pages.clear();
        pages.addAll(next);

        newCurrentItem = Math.max(0, Math.min(newCurrentItem, count - 1));
        final boolean selectionChanged = newCurrentItem != currentItem;
        currentItem = newCurrentItem;
        if (count > 0) {
            adapter.setPrimaryItem(this, currentItem, pages.get(currentItem));
        }
        adapter.finishUpdate(this);
        if (selectionChanged) {
            for (f listener : new ArrayList<>(listeners)) {
                listener.b(currentItem);
            }
        }
    }

    private final class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            update();
        }
    }
}
