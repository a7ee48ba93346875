/*
 * Screen for ordering contact groups under a back-arrow toolbar. The finished order arrives
 * through onGroupSorted and is kept on the MioPhone application object, so it lasts beyond this
 * screen.
 */
package jp.ad.iij.miodial.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.group.GroupSortFragment;

public class GroupSortActivity extends ToolbarActivity implements GroupSortFragment.OnGroupSortedListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group_sort);
    setupToolbar(R.string.title_group_sort, R.drawable.ic_ab_backallow);
  }

  /**
   * Saves the new group order and rebuilds the groups in it; reloadGroups sends "group-change",
   * which the contacts screen follows.
   */
  @Override
  public final void onGroupSorted(List<String> groups) {
    final MioPhone app = (MioPhone) getApplication();
    // A copy, because groups is a live view over the fragment's list.
    app.setSortOrder(new ArrayList<String>(groups));
    // This runs after setSortOrder so the rebuild uses the new order. The screen stays open after
    // a sort, so several reorders can follow one another.
    app.reloadGroups();
  }
}
