package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for the design library's TabLayout: a row of tabs, one per pager page, titled from the
 * adapter's b(int) (getPageTitle). A tap selects the page, the selected tab follows the pager, and
 * the tabs are rebuilt when the adapter's data changes. MODE_FIXED shares the width between the
 * tabs; MODE_SCROLLABLE lets them scroll.
 */
public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout strip;
    private final PageListener pageListener = new PageListener();
    private final AdapterObserver adapterObserver = new AdapterObserver();
    private ViewPager viewPager;
    private int mode = MODE_FIXED;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.a(pageListener);
        pager.getAdapter().registerDataSetObserver(adapterObserver);
        populateTabs();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    private void populateTabs() {
        strip.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.c(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(adapter.b(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(view -> viewPager.setCurrentItem(position));
            strip.addView(tab, tabLayoutParams());
        }
        selectTab(viewPager.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void selectTab(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            final View tab = strip.getChildAt(i);
            // The selected tab is not scrolled into view, which the real TabLayout does in
            // MODE_SCROLLABLE.
            tab.setSelected(i == position);
            // Other tabs are dimmed to 0.6 alpha and no underline indicator is drawn, unlike the
            // real TabLayout's indicator.
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
    }

    private final class PageListener implements ViewPager.f {
        @Override
        public void a(int position, float positionOffset) {
        }

        @Override
        public void b(int position) {
            selectTab(position);
        }

        @Override
        public void a(int state) {
        }
    }

    private final class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            populateTabs();
        }
    }
}
