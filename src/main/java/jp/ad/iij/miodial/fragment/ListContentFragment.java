/*
 * Wraps a subclass's createContentView layout for list display: it finds the progress bar and the
 * list, gives their parent containers fixed ids, turns off item focus, and before Lollipop adds
 * the theme's content overlay above the list.
 */
package jp.ad.iij.miodial.fragment;

import android.os.Build;
import android.support.v4.b.y;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public abstract class ListContentFragment extends y {
  protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

  @Override
  public final View a(LayoutInflater inflater, ViewGroup container) {
    // The returned view must contain android.R.id.progress inside a LinearLayout and
    // android.R.id.list inside a FrameLayout, or the casts and lookups below throw.
    View contentView = createContentView(inflater, container);
    ProgressBar progressBar = (ProgressBar) contentView.findViewById(android.R.id.progress);
    // ids the support list fragment uses for its progress and list containers
    ((LinearLayout) progressBar.getParent()).setId(16711682);
    ListView listView = (ListView) contentView.findViewById(android.R.id.list);
    listView.setItemsCanFocus(false);

    FrameLayout listFrame = (FrameLayout) listView.getParent();
    listFrame.setId(16711683);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      TypedValue typedValue = new TypedValue();
      g().getTheme().resolveAttribute(android.R.attr.windowContentOverlay, typedValue, true);
      listFrame.setForeground(g().getDrawable(typedValue.resourceId));
    }
    return contentView;
  }
}
