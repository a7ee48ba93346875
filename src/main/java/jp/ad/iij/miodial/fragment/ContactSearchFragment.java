/*
 * Base for a contacts list with a search box: it shows all contacts through one loader id and
 * search hits through a second, both supplied by subclasses via getContactsLoaderId and
 * getSearchLoaderId. A non-empty query starts a ContactSearchTask; the contact ids handed to
 * onResult are packed into a bundle and turned into an "_id IN(...)" selection for the search
 * loader, while an empty query goes back to the contacts loader. searchTask is the shared state,
 * cleared before each new task, when results arrive and when the fragment stops being visible.
 */
package jp.ad.iij.miodial.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.b.z;
import android.support.v4.widget.d;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.sync.ContactSearchTask;
import jp.ad.iij.miodial.sync.SearchCallback;

public abstract class ContactSearchFragment extends ListContentFragment implements z.a<Cursor>,
    SearchView.c, SearchCallback {
  private ContactSearchTask searchTask = null;
  protected z loaderManager;
  protected SearchView searchView;
  private InputMethodManager inputMethodManager;

  /**
   * Callers check super.x() for null first; the cast throws ClassCastException if it holds
   * anything other than a d.
   */
  public final d getCursorAdapter() {
    return (d) super.x();
  }

  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    a(true);
    // loaderManager is set here, so b, a(String) and onResult, which all use it, depend on this
    // having run first.
    loaderManager = n();
  }

  @Override
  public void a(Context context) {
    super.a(context);
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  @Override
  public void a(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.search, menu);
    MenuItem item = menu.findItem(R.id.menu_search);
    if (item != null) {
      // searchView stays null when the menu has no menu_search item, which is why b checks it
      // before use.
      searchView = (SearchView) item.getActionView();
      searchView.setIconifiedByDefault(true);
      searchView.setSubmitButtonEnabled(false);
      searchView.setOnQueryTextListener(this);
      super.a(menu, inflater);
    }
  }

  @Override
  public final void b(boolean visible) {
    super.b(visible);
    if (searchView != null) {
      if (!visible) {
        // When hidden, a pending search is cancelled, and an expanded search view is collapsed
        // with the contacts loader asked again, so the list goes back from search hits to all
        // contacts.
        clearSearchTask();
        if (!searchView.isIconified()) {
          searchView.setIconified(true);
          loaderManager.a(getContactsLoaderId(), null, this);
        }
      }
      searchView.clearFocus();
      // hideSoftInputFromWindow needs a window token, which the view does not have while it is not
      // attached.
      if (inputMethodManager != null && searchView.getWindowToken() != null) {
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
      }
    }
  }

  @Override
  public final void e() {
    super.e();
    loaderManager.a(getContactsLoaderId());
    loaderManager.a(getSearchLoaderId());
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return null;
  }

  @Override
  public android.support.v4.c.f<Cursor> a(int id, Bundle args) {
    String selection;
    // noPhoneVisibility widens both loaders to every contact. Otherwise only contacts with a phone
    // number are shown.
    if (((MioPhone) h().getApplicationContext()).noPhoneVisibility) {
      selection = "1 = 1 ";
    } else {
      selection = "has_phone_number = 1";
    }
    if (id == getContactsLoaderId()) {
      return new android.support.v4.c.d(h(), ContactsContract.Contacts.CONTENT_URI, null, selection, null,
          "sort_key ASC");
    }
    if (id == getSearchLoaderId()) {
      String[] searchIds = args.getStringArray("search-contact-ids");
      StringBuilder queryBuilder = new StringBuilder(selection);
      if (searchIds != null && searchIds.length > 0) {
        // Example: with noPhoneVisibility off and ids {"4","9"} the selection becomes
        // "has_phone_number = 1 AND _id IN(4,9)".
        queryBuilder.append(" AND _id").append(String.format(" IN(%s)", TextUtils.join(",", searchIds)));
      } else {
        // A null or empty id array adds a clause that matches no row, so the search shows nothing
        // instead of every contact.
        queryBuilder.append(" AND 1 = 0");
      }
      return new android.support.v4.c.d(h(), ContactsContract.Contacts.CONTENT_URI, null,
          queryBuilder.toString(), null, "sort_key ASC");
    }
    throw new IllegalArgumentException();
  }

  @Override
  public void a(Cursor data) {
    if (super.x() != null) {
      getCursorAdapter().b(data);
      getCursorAdapter().notifyDataSetChanged();
      d(true);
    }
  }

  @Override
  public void c_() {
    if (super.x() != null) {
      getCursorAdapter().b(null);
    }
  }

  @Override
  public final boolean a(String query) {
    // Without READ_CONTACTS the query is ignored entirely; every path returns false.
    if (g().checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
      return false;
    }
    if (TextUtils.isEmpty(query)) {
      clearSearchTask();
      loaderManager.a(getContactsLoaderId(), null, this);
    } else {
      startContactSearch(query);
    }
    return false;
  }

  @Override
  public final boolean c() {
    searchView.clearFocus();
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }
    return false;
  }

  private synchronized void startContactSearch(String query) {
    // Cancelling first keeps at most one task referenced, so fast typing leaves only the newest
    // query's task in searchTask.
    clearSearchTask();
    d(false);
    searchTask = new ContactSearchTask(h(), this);
    // SERIAL_EXECUTOR runs queued tasks one at a time in submission order.
    searchTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, query);
  }

  @Override
  public final void onResult(String[] contactIds) {
    // Drops searchTask before the search loader is asked for the id list carried in args.
    clearSearchTask();
    Bundle args = new Bundle();
    args.putStringArray("search-contact-ids", contactIds);
    loaderManager.a(getSearchLoaderId(), args, this);
  }

  private void clearSearchTask() {
    if (searchTask != null) {
      searchTask.cancel(true);
    }
    searchTask = null;
  }

  protected abstract int getSearchLoaderId();

  protected abstract int getContactsLoaderId();
}
