package android.support.v4.b;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the support library's FragmentPagerAdapter (shrunk to android.support.v4.b.v).
 * Each page is the fragment a(int) returns, added to the pager's container through the framework
 * FragmentManager. Only the shown page is visible and has its menu; the others are hidden and
 * told so through setMenuVisibility and b(boolean) (setUserVisibleHint).
 */
public abstract class v extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<l> removing = new ArrayList<>();
    private FragmentTransaction transaction;
    private l primaryItem;
    private boolean started;

    public v(q fm) {
        fragmentManager = fm.fragmentManager;
    }

    /** getItem */
    public abstract l a(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (!started) {
            // Pages the framework restored into this container (after a configuration change)
            // are dropped: a(int) builds every page afresh.
            started = true;
            android.app.Fragment restored;
            while ((restored = fragmentManager.findFragmentById(container.getId())) != null) {
                fragmentManager.beginTransaction().remove(restored).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
        transaction = fragmentManager.beginTransaction();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // a(int) is called for every page each time, whereas the real adapter reuses a fragment it
        // finds by tag and calls getItem only for new ones.
        final l fragment = a(position);
        // a fragment dropped in this same update and given again stays where it is
        if (!removing.remove(fragment)) {
            transaction.add(container.getId(), fragment);
        }
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.b(false);
            // Off-screen pages are hidden, whereas the real adapter leaves them shown for the
            // pager to scroll to.
            transaction.hide(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        removing.add((l) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        final l fragment = (l) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.b(false);
                transaction.hide(primaryItem);
            }
            fragment.setMenuVisibility(true);
            fragment.b(true);
            transaction.show(fragment);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        for (l fragment : removing) {
            transaction.remove(fragment);
            if (fragment == primaryItem) {
                primaryItem = null;
            }
        }
        removing.clear();
        transaction.commitAllowingStateLoss();
        transaction = null;
    }
}
