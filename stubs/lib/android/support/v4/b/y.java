package android.support.v4.b;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stands in for the support library's ListFragment (shrunk to android.support.v4.b.y). Like it,
 * it finds the ListView android.R.id.list in the fragment's view, and the progress and list
 * containers by the ids 16711682 and 16711683 that the view sets.
 */
public class y extends l {
    private ListAdapter adapter;
    private ListView list;
    private View progressContainer;
    private View listContainer;
    private boolean listShown;

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        ensureList();
    }

    @Override
    public void e() {
        list = null;
        listShown = false;
        progressContainer = null;
        listContainer = null;
        super.e();
    }

    /** onListItemClick */
    public void a(ListView l, View v, int position, long id) {
    }

    /** setListAdapter */
    public void a(ListAdapter adapter) {
        boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (list != null) {
            list.setAdapter(adapter);
            if (!listShown && !hadAdapter) {
                setListShown(true, getView().getWindowToken() != null);
            }
        }
    }

    /** getListAdapter */
    public ListAdapter x() {
        return adapter;
    }

    /** getListView */
    public ListView b() {
        ensureList();
        return list;
    }

    /** setListShown */
    public void d(boolean shown) {
        setListShown(shown, true);
    }

    /** setListShownNoAnimation */
    public void e(boolean shown) {
        setListShown(shown, false);
    }

    private void setListShown(boolean shown, boolean animate) {
        ensureList();
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (shown) {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                listContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                listContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    private void ensureList() {
        if (list != null) {
            return;
        }
        // No default view is built, unlike the real ListFragment: the view must come from a
        // subclass's a(LayoutInflater, ViewGroup).
        View root = getView();
        if (root instanceof ListView) {
            list = (ListView) root;
        } else {
            progressContainer = root.findViewById(16711682);
            listContainer = root.findViewById(16711683);
            list = (ListView) root.findViewById(android.R.id.list);
            View emptyView = root.findViewById(android.R.id.empty);
            if (emptyView != null) {
                list.setEmptyView(emptyView);
            }
        }
        listShown = true;
        // The list is not given focus here, which the real ListFragment posts after finding it.
        list.setOnItemClickListener((parent, v, position, id) -> a((ListView) parent, v, position, id));
        if (adapter != null) {
            ListAdapter pending = adapter;
            adapter = null;
            a(pending);
        } else if (progressContainer != null) {
            setListShown(false, false);
        }
    }
}
