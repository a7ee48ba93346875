/*
 * Multi-select call-log list for deleting entries: tapping a row toggles its id and the ids of its
 * grouped calls in adapter.checkedIds, and the delete menu item hands that set to the host
 * activity through OnCallLogDeleteListener. Rows come from a CallLogLoader under id 73488. From
 * s() on, refreshAdapter redraws the rows and re-posts itself every 60 seconds; t() clears the
 * handler, which ends that cycle.
 */
package jp.ad.iij.miodial.fragment.calllog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.b.z;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.adapter.CallIdFunction;
import jp.ad.iij.miodial.adapter.CallLogAdapter;
import jp.ad.iij.miodial.fragment.ListContentFragment;
import jp.ad.iij.miodial.loader.CallLogLoader;
import jp.ad.iij.miodial.model.CallLogEntry;

public class CallLogDeleteFragment extends ListContentFragment implements z.a {
  private OnCallLogDeleteListener listener;
  private CallLogAdapter adapter;
  private MenuItem deleteMenuItem;
  private Handler handler = new Handler();
  private z loaderManager;

  @Override
  public final void a(Context activity) {
    super.a(activity);
    try {
      // The host must implement OnCallLogDeleteListener; otherwise attaching fails with a
      // RuntimeException wrapping the ClassCastException.
      listener = (OnCallLogDeleteListener) activity;
    } catch (ClassCastException e) {
      throw new RuntimeException("activity must implement OnCallLogDeleteListener", e);
    }
  }

  @Override
  public final void a() {
    super.a();
    // Cleared again, so a delete tap after a() finds no listener and falls through to super.a.
    listener = null;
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
    // First refresh after 60000 ms (one minute); refreshAdapter keeps re-posting from then on.
    // Only with WRITE_CALL_LOG granted is id 73488 passed to loaderManager here.
    handler.postDelayed(DeleteFragmentRefreshRunnable.create(this), 60000L);
    if (g().checkSelfPermission("android.permission.WRITE_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
      loaderManager.a(73488, null, this);
    }
  }

  @Override
  public final void t() {
    super.t();
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public final View createContentView(LayoutInflater inflater, ViewGroup container) {
    adapter = new CallLogAdapter(h(), CallLogAdapter.LayoutMode.CALL_LOG_LAYOUT_DELETE);
    loaderManager.a(73488, this);
    return inflater.inflate(R.layout.fragment_call_log, container, false);
  }

  @Override
  public final void a(ListView l, View v, int position, long id) {
    super.a(l, v, position, id);
    CallLogEntry log = (CallLogEntry) l.getItemAtPosition(position);
    // ids of the calls grouped under this entry
    List<Integer> groupedIds = Stream.of(log.relatedCalls).map(CallIdFunction.getInstance()).collect(Collectors.toList());
    // The toggle is keyed on log.id alone. Example: entry 10 with grouped ids [11, 12] first adds
    // 10, 11 and 12; a second tap finds 10 and removes all three. Since checkedIds is a set, a
    // grouped id equal to log.id is not stored twice.
    if (!adapter.checkedIds.contains(log.id)) {
      adapter.checkedIds.add(log.id);
      adapter.checkedIds.addAll(groupedIds);
    } else {
      adapter.checkedIds.remove(log.id);
      adapter.checkedIds.removeAll(groupedIds);
    }
    adapter.notifyDataSetChanged();
    // deleteMenuItem is set in the menu callback, so it has to exist before the first tap.
    deleteMenuItem.setEnabled(adapter.checkedIds.size() > 0);
  }


  @Override
  public final void e() {
    loaderManager.a(73488);
    super.e();
  }

  @Override
  public final void a(Menu menu, MenuInflater inflater) {
    super.a(menu, inflater);
    inflater.inflate(R.menu.call_log_delete, menu);
    deleteMenuItem = menu.findItem(R.id.menu_delete);
    deleteMenuItem.setEnabled(false);
  }

  @Override
  public final boolean a(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_delete:
        if (listener != null) {
          // The listener gets a read-only view of checkedIds, not a copy, and true marks the item
          // as handled.
          listener.onDelete(Collections.unmodifiableSet(adapter.checkedIds));
          return true;
        }
        break;
      default:
        break;
    }
    return super.a(item);
  }

  final void refreshAdapter() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    handler.postDelayed(DeleteFragmentRepostRunnable.create(this), 60000L);
  }

  @Override
  public final android.support.v4.c.f<List<CallLogEntry>> a(int id, Bundle args) {
    if (id == 73488) {
      return new CallLogLoader(h());
    }
    return null;
  }

  @Override
  public final void a(Object data) {
    List calls = (List) data;
    if (calls != null) {
      adapter.setCalls(calls);
      // adapter is attached only on the first non-null result; later results just replace its
      // calls.
      if (x() == null) {
        a(adapter);
      }
    }
  }

  @Override
  public final void c_() {
    // do nothing
  }

  public interface OnCallLogDeleteListener {
    void onDelete(Set<Integer> ids);
  }
}
