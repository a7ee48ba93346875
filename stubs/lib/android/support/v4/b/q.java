package android.support.v4.b;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the support library's FragmentManager (shrunk to android.support.v4.b.q): it
 * wraps the framework's FragmentManager, which does the work.
 */
public class q {
    public final FragmentManager fragmentManager;

    public q(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** findFragmentById */
    public l a(int id) {
        return (l) fragmentManager.findFragmentById(id);
    }

    /** getFragments */
    public List<l> c() {
        List<l> fragments = new ArrayList<>();
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragments.add((l) fragment);
        }
        return fragments;
    }
}
