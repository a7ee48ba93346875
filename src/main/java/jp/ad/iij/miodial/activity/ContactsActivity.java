/*
 * Shows contacts in a tabbed pager whose pages are built from the application's group names, with
 * a scrollable tab bar. A receiver for group-change replaces the adapter's names while the
 * activity exists; it is registered in onCreate and removed in onDestroy. On resume, the page
 * matching the saved tab name is selected. Selecting a page stores its name in the application
 * object and in preferences. The menu adds a new contact or opens group sorting.
 */
package jp.ad.iij.miodial.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.annimon.stream.Collectors;
import com.annimon.stream.IntStream;
import com.annimon.stream.OptionalInt;
import com.annimon.stream.Stream;
import com.annimon.stream.iterator.PrimitiveIterator;

import java.util.ArrayList;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.adapter.GroupPagerAdapter;
import jp.ad.iij.miodial.adapter.IndexValueMatcher;
import jp.ad.iij.miodial.phone.CallIntents;

public class ContactsActivity extends ToolbarActivity implements ViewPager.f {
  private MioPhone app;
  private ViewPager viewPager;
  private GroupPagerAdapter pagerAdapter;
  /**
   * Rebuilds the name list from app.groups when a group-change broadcast arrives. Other actions,
   * and broadcasts before the adapter exists, are ignored.
   */
  private BroadcastReceiver groupChangeReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if ("group-change".equals(intent.getAction()) &&
          pagerAdapter != null) {
        pagerAdapter.groupNames = getGroupNames();
        // let the pager pick up the new group names
        pagerAdapter.d();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contacts);
    setupToolbar(R.string.title_contacts, R.drawable.ic_ab_close);

    app = (MioPhone) getApplication();

    viewPager = (ViewPager) findViewById(R.id.pager);

    // Built with the current group names, which are an empty list when app.groups is null.
    pagerAdapter = new GroupPagerAdapter(this, d(), getGroupNames());

    viewPager.setAdapter(pagerAdapter);
    viewPager.a(this);

    final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
    tabLayout.setupWithViewPager(viewPager);
    // scrollable tabs
    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    final IntentFilter filter = new IntentFilter("group-change");
    // Registered here and removed in onDestroy, so names are updated even while the screen is in
    // the background.
    android.support.v4.c.g.a(this).a(groupChangeReceiver, filter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // select the first page matching the saved tab name, else the first page
    final GroupPagerAdapter adapter = this.pagerAdapter;
    final String tabName = app.contactsTabName;
    // Indexes 0 to groupNames.size() are tested, one more than the group count. With groups A and
    // B, indexes 0, 1 and 2 are tried.
    final IntStream indexes = IntStream.range(0, adapter.groupNames.size() + 1);
    final IndexValueMatcher matcher = new IndexValueMatcher(adapter, tabName);
    final PrimitiveIterator.OfInt matching = indexes.filter(matcher).iterator();
    final OptionalInt first;
    if (matching.hasNext()) {
      first = OptionalInt.of(matching.nextInt());
    } else {
      first = OptionalInt.empty();
    }
    final int index = first.isPresent() ? first.getAsInt() : 0;
    viewPager.setCurrentItem(index);
  }

  @Override
  protected void onDestroy() {
    // Removed before super.onDestroy, pairing the registration in onCreate.
    android.support.v4.c.g.a(this).a(groupChangeReceiver);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.contact, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case R.id.menu_new_contact:
        try {
          // Opens a new contact with an empty number. Without a contacts app the message is shown
          // and the screen stays.
          CallIntents.insertContact(this, "");
        } catch (ActivityNotFoundException e) {
          Snackbar.a(
              findViewById(R.id.root),
              R.string.contact_app_not_installed)
              .a();
        }
        break;
      case R.id.menu_sort_group:
        startActivity(new Intent(this, GroupSortActivity.class));
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  private List<String> getGroupNames() {
    // Returns a fresh empty list when groups have not been loaded, so callers never get null.
    return app.groups == null
        ? new ArrayList<String>()
        : (List<String>) Stream
        .of(app.groups)
        .map(EntryFieldFunction.getInstance())
        .collect(Collectors.toList());
  }

  @Override
  public final void a(int position, float positionOffset) {
  }

  // remembers the selected tab
  @Override
  public final void b(int position) {
    // Skipped while app is unset. The name is kept in memory for onResume and written under
    // "last-select-tab-contacts-2" in the "Preference" file with apply, which does not block the
    // caller.
    if (this.app != null) {
      final String name = pagerAdapter.b(position).toString();
      this.app.contactsTabName = name;

      final SharedPreferences preferences =
          this.app.getSharedPreferences("Preference", Context.MODE_PRIVATE);
      preferences.edit()
          .putString("last-select-tab-contacts-2", name)
          .apply();
    }
  }

  @Override
  public final void a(int state) {
  }
}
