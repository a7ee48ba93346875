package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

/**
 * Stands in for the support library's PagerAdapter, whose shrunk name the app never writes. The
 * app calls it by the shrunk names c() getCount, b(int) getPageTitle and d()
 * notifyDataSetChanged; ViewPager drives the page objects through the full-named methods below.
 */
public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    /** getCount */
    public abstract int c();

    /** getPageTitle */
    public CharSequence b(int position) {
        return null;
    }

    /** notifyDataSetChanged: the pager and its tabs refresh. */
    public void d() {
        observable.notifyChanged();
    }

    /**
     * The new position of a page object after a data change: POSITION_UNCHANGED keeps it where it
     * is, POSITION_NONE drops it and builds its position again.
     */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /** Called before the pager adds, drops or selects pages. */
    public void startUpdate(ViewGroup container) {
    }

    /** Builds the page at position in container and returns its page object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Drops the page object that was at position. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Tells the adapter which page object is the one shown. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Called once the pager's adds, drops and selection are done. */
    public void finishUpdate(ViewGroup container) {
    }
}
