/*
 * Main call-log list: a CallLogLoader under id 72485 fills a CallLogAdapter, reloaded from s(),
 * after permission grants and whenever changeReceiver sees the "call-log-change" action. Tapping a
 * row stores it in selectedItem and either dials its number or opens ContactDetailActivity; when
 * the needed permission is missing, a request is made and a(int, int[]) finishes the action by
 * request code (1 dial, 2 detail, 6 initial set, 7 delete screen, 8 delete-all dialog). The two
 * delete menu items are enabled only while the adapter has rows.
 */
package jp.ad.iij.miodial.fragment.calllog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.b.z;
import android.support.v4.c.g;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.annimon.stream.Stream;

import java.util.Arrays;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.CallLogDeleteActivity;
import jp.ad.iij.miodial.activity.ContactDetailActivity;
import jp.ad.iij.miodial.adapter.CallLogAdapter;
import jp.ad.iij.miodial.fragment.ListContentFragment;
import jp.ad.iij.miodial.fragment.dialog.DeleteCallLogDialog;
import jp.ad.iij.miodial.fragment.setting.DrawerFragment;
import jp.ad.iij.miodial.loader.CallLogLoader;
import jp.ad.iij.miodial.model.CallLogEntry;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.phone.ContactHelper;
import jp.ad.iij.miodial.phone.DialHelper;

public final class CallLogFragment extends ListContentFragment implements z.a {
  private CallLogAdapter adapter;
  /**
   * Registered in createContentView and unregistered in e(); the action check limits reloads to
   * that one broadcast.
   */
  private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if ("call-log-change".equals(intent.getAction())) {
        loaderManager.a(72485, null, CallLogFragment.this);
      }
    }
  };
  private List<MenuItem> menuItems;
  private Handler handler = new Handler();
  private z loaderManager;
  /**
   * Set on every tap and read again by the permission-result handler, so it still holds the tapped
   * entry when a grant arrives.
   */
  private CallLogEntry selectedItem;

  public static CallLogFragment newInstance() {
    Bundle args = new Bundle();
    CallLogFragment fragment = new CallLogFragment();
    fragment.e(args);
    return fragment;
  }

  @Override
  public final void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    a(true);
    loaderManager = n();
  }

  @Override
  public final void s() {
    super.s();
    // RefreshCallLogRunnable is posted at once; t() removes it and anything else still pending on
    // handler.
    handler.post(RefreshCallLogRunnable.create(this));
    if (g().checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
      MioPhone application = (MioPhone) h().getApplication();
      // Groups are loaded once and reused while application.groups stays non-null.
      if (application.groups == null) {
        application.reloadGroups();
      }
    }
    if (g().checkSelfPermission("android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
      reloadCallLog();
    }
  }

  @Override
  public final void t() {
    super.t();
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public final View createContentView(LayoutInflater inflater, ViewGroup container) {
    // Only on tab index 0 does any missing permission trigger one request for all five, with code
    // 6.
    if (((MioPhone) h().getApplication()).topTabIndex == 0
        && (g().checkSelfPermission("android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED
        || g().checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED
        || g().checkSelfPermission("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED
        || g().checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED
        || g().checkSelfPermission("android.permission.READ_PHONE_NUMBERS")
        != PackageManager.PERMISSION_GRANTED)) {
      a(new String[]{"android.permission.READ_CALL_LOG", "android.permission.READ_CONTACTS",
          "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
          "android.permission.READ_PHONE_NUMBERS"}, 6);
    }

    adapter = new CallLogAdapter(h(), CallLogAdapter.LayoutMode.CALL_LOG_LAYOUT_NORMAL);
    loaderManager.a(72485, this);
    IntentFilter intentFilter = new IntentFilter("call-log-change");
    // Paired with the unregister call in e(); both go through g.a(h()).
    g.a(h()).a(changeReceiver, intentFilter);
    return inflater.inflate(R.layout.fragment_call_log, container, false);
  }

  @Override
  public final void a(ListView l, View v, int position, long id) {
    selectedItem = (CallLogEntry) l.getItemAtPosition(position);
    // A tap whose view is info_button opens details; any other tap dials.
    if (v.getId() == R.id.info_button) {
      if (g().checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
        a(new String[]{"android.permission.READ_CONTACTS"}, 2);
      } else {
        openContactDetail();
      }
    } else {
      if (g().checkSelfPermission("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
        a(new String[]{"android.permission.CALL_PHONE"}, 1);
      } else {
        callSelectedNumber();
      }
    }
  }

  @Override
  public final void e() {
    loaderManager.a(72485);
    g.a(h()).a(changeReceiver);
    super.e();
  }

  @Override
  public final void a(int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 6:
        // For request 6 only grantResults[0], the READ_CALL_LOG result, is checked before
        // reloading and refreshing the drawer's phone number.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          reloadCallLog();
          DrawerFragment fragment = (DrawerFragment) h().d().a(R.id.drawer);
          fragment.refreshPhoneNumber();
        }
        return;
      case 1:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          callSelectedNumber();
        }
        return;
      case 2:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openContactDetail();
          return;
        }
        openContactDetail();
        return;
      case 7:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openDeleteScreen();
        }
        return;
      case 8:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          showDeleteAllDialog();
        }
        return;
      default:
        return;
    }
  }

  private void callSelectedNumber() {
    DialHelper.dialNumber(h(), selectedItem.number);
  }

  private void openContactDetail() {
    // Without a matching contact the intent carries only call-log-data, so ContactDetailActivity
    // gets no contact-data extra.
    Contact c = ContactHelper.getContactIdByNumber(h(), selectedItem.number);
    Intent intent = new Intent(h(), ContactDetailActivity.class);
    if (c != null) {
      intent.putExtra("contact-data", c);
    }
    intent.putExtra("call-log-data", selectedItem);
    a(intent);
  }

  public final void reloadCallLog() {
    loaderManager.a(72485, null, this);
  }

  private void showDeleteAllDialog() {
    DeleteCallLogDialog dialog = DeleteCallLogDialog.newInstance();
    dialog.a(j(), null);
  }

  private void openDeleteScreen() {
    Intent i = new Intent(h(), CallLogDeleteActivity.class);
    a(i);
  }
  @Override
  public final void a(Menu menu, MenuInflater inflater) {
    super.a(menu, inflater);
    inflater.inflate(R.menu.call_log, menu);
    menuItems = Arrays.asList(menu.findItem(R.id.menu_delete_call_log),
        menu.findItem(R.id.menu_delete_all_call_log));
    // Menu creation and the first load can finish in either order: if x() is already non-null here
    // the items are set now, otherwise a(Object) does it.
    if (x() != null) {
      setDeleteMenuEnabled(x().getCount());
    }
  }

  @Override
  public final void u() {
    // Nulling menuItems turns later setDeleteMenuEnabled calls into no-ops.
    menuItems = null;
    super.u();
  }

  @Override
  public final boolean a(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_delete_call_log:
        if (g().checkSelfPermission("android.permission.WRITE_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
          // Both delete actions need WRITE_CALL_LOG; request codes 7 and 8 pick which action
          // a(int, int[]) resumes after a grant.
          a(new String[]{"android.permission.WRITE_CALL_LOG"}, 7);
        } else {
          openDeleteScreen();
        }
        break;
      case R.id.menu_delete_all_call_log:
        if (g().checkSelfPermission("android.permission.WRITE_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
          a(new String[]{"android.permission.WRITE_CALL_LOG"}, 8);
        } else {
          showDeleteAllDialog();
        }
        break;
      default:
        break;
    }
    // super.a(item) is returned even when this switch handled the item.
    return super.a(item);
  }

  private void setDeleteMenuEnabled(int adapterCount) {
    if (menuItems != null) {
      Stream.of(menuItems)
          .forEach(i -> { i.setEnabled(adapterCount != 0); });
    }
  }

  final void refreshAdapter() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    // The next step comes from ReloadCallLogRunnable after 60000 ms.
    handler.postDelayed(ReloadCallLogRunnable.create(this), 60000L);
  }

  @Override
  public final android.support.v4.c.f<List<CallLogEntry>> a(int id, Bundle args) {
    if (id == 72485) {
      return new CallLogLoader(h());
    }
    return null;
  }

  @Override
  public final void a(Object data) {
    List calls = (List) data;
    if (calls != null) {
      adapter.setCalls(calls);
      // The adapter and footer are added only once, on the first non-null result; later loads just
      // swap the calls.
      if (x() == null) {
        a(adapter);
        // empty footer item
        View view = new View(h());
        view.setBackgroundColor(h().getColor(R.color.white0));
        view.setMinimumHeight(i().getDimensionPixelSize(R.dimen.list_item_height));
        // The spacer is one list item tall and, with isSelectable false, cannot be tapped.
        b().addFooterView(view, null, false);
      }
      // Runs on every load so the delete items follow the current row count.
      setDeleteMenuEnabled(adapter.getCount());
    }
  }

  @Override
  public final void c_() {
    // do nothing
  }

}
