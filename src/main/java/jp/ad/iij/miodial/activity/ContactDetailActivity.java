/*
 * Shows one contact or one call log entry as a header (name, phonetic name, photo) above a list of
 * typed rows that rebuildViews assembles. Each row is a ContactDetailItem holding a value, an
 * optional click action and an optional Boolean supplier that ContactDetailAdapter reads while
 * drawing, so row state is re-evaluated on every redraw. Clicks pass through onItemClick, which
 * asks for CALL_PHONE or READ_CONTACTS first and replays the action from
 * onRequestPermissionsResult once the permission is granted. A contacts observer, registered only
 * when READ_CONTACTS is held, reloads the contact, broadcasts call-log-change and rebuilds the
 * list.
 */
package jp.ad.iij.miodial.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v4.d.a.i;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.ContactDetailActivity.ContactDetailAdapter.ItemType;
import jp.ad.iij.miodial.model.CallLogEntry;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.model.Favorite;
import jp.ad.iij.miodial.model.PhoneLabel;
import jp.ad.iij.miodial.model.EmailAddress;
import jp.ad.iij.miodial.phone.CallIntents;
import jp.ad.iij.miodial.phone.ContactHelper;
import jp.ad.iij.miodial.phone.PhoneNumberFormatter;
import jp.ad.iij.miodial.types.PhoneType;
import jp.ad.iij.miodial.types.EmailType;

public class ContactDetailActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
  /**
   * Placeholder photos. defaultPhoto picks one by an identifier modulo the array length, so a
   * given contact id or name maps to the same icon each time.
   */
  private static final int[] noImageIcons = new int[] {
    R.drawable.ic_detail_noimage_1,
    R.drawable.ic_detail_noimage_2,
    R.drawable.ic_detail_noimage_3,
    R.drawable.ic_detail_noimage_4,
  };

  /**
   * Read from the "contact-data" extra and replaced by the observer. It becomes null when the
   * screen shows a number without a contact, or after the contact was deleted while a call log is
   * present.
   */
  private Contact contact;

  /**
   * Read from "call-log-data". rebuildViews reads callLog whenever contact is null, so at least
   * one of the two must be set.
   */
  private CallLogEntry callLog;
  private ListView listView;
  private ContactDetailAdapter adapter;
  /**
   * Row index (header excluded) of the last click, kept so that onRequestPermissionsResult can run
   * the same row's action after access is granted.
   */
  private int selectedPosition;

  /**
   * Created with a Handler made when the activity is constructed, so onChange is delivered on that
   * thread's looper.
   */
  private ContentObserver contactObserver = new ContentObserver(new Handler()) {
    @Override
    public final void onChange(boolean selfChange, Uri uri) {
      // Forwards, so both callback forms share one reload path.
      onChange(selfChange);
    }

    @Override
    public final void onChange(boolean selfChange) {
      if (contact != null) {
        contact = ContactHelper.getContactDetailById(ContactDetailActivity.this, contact.contactId);
        if (contact != null) {
          getIntent().putExtra("contact-data", contact);
        } else if (callLog == null) {
          finish();
          return;
        } else {
          getIntent().removeExtra("contact-data");
        }
      } else if (callLog != null) {
        // No contact yet, so the number is looked up again; a contact saved for it after the
        // screen opened is picked up here.
        contact = ContactHelper.getContactIdByNumber(ContactDetailActivity.this, callLog.number);
        if (contact != null) {
          getIntent().putExtra("contact-data", contact);
        }
      }
      // Each change, including a reload that finds nothing new, sends call-log-change before the
      // list is rebuilt from the updated fields.
      android.support.v4.c.g.a(ContactDetailActivity.this)
          .a(new Intent("call-log-change"));
      rebuildViews();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_detail);
    initToolbarWithBack();

    listView = (ListView) findViewById(R.id.list);
    final View header = LayoutInflater.from(this)
        .inflate(
            R.layout.activity_contact_detail_list_header,
            (ViewGroup) listView,
            false);
    listView.addHeaderView(header, null, false);
    listView.setOnItemClickListener(this);

    // Both extras may be present. Then the call rows and the contact rows are shown together.
    contact = getIntent().getParcelableExtra("contact-data");
    callLog = getIntent().getParcelableExtra("call-log-data");

    rebuildViews();
    // Without READ_CONTACTS no observer is registered here; onResume registers it once the
    // permission has been granted.
    if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
        == PackageManager.PERMISSION_GRANTED) {
      getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
          true, contactObserver);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
        == PackageManager.PERMISSION_GRANTED) {
      final MioPhone application = (MioPhone) getApplication();
      // The application's group list is loaded only while it is still null, so it is shared and
      // not reread on each resume.
      if (application.groups == null) {
        application.reloadGroups();
      }

      // The list is rebuilt on every resume that holds the permission, on top of the rebuild in
      // onCreate.
      rebuildViews();
      // Dropped first, so the registration from onCreate or an earlier resume is not doubled.
      getContentResolver().unregisterContentObserver(contactObserver);
      getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
          true, contactObserver);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistered here; onCreate and onResume leave at most one registration.
    getContentResolver().unregisterContentObserver(contactObserver);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // the list has a header row, so item positions are shifted by one
    selectedPosition = position - 1;
    // Call and favorite rows need a permission. If it is missing it is requested with code 1 or 5,
    // and the action waits for onRequestPermissionsResult. Other row types go straight to the
    // action.
    switch (adapter.itemAt(selectedPosition).type) {
      case TYPE_CALL:
        if (checkSelfPermission(Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(
              new String[]{Manifest.permission.CALL_PHONE},
              1);
          return;
        }
        break;
      case TYPE_FAVORITE:
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(
              new String[]{Manifest.permission.READ_CONTACTS},
              5);
          return;
        }
        break;
    }

    // After the action, rows that have a supplier are redrawn so they show the new state. For
    // example, the favorite checkbox re-reads Favorite.existsForContact.
    if (selectedPosition >= 0 && selectedPosition < adapter.getCount()) {
      final ContactDetailItem item = adapter.itemAt(selectedPosition);
      if (item.action != null) {
        item.action.run();
      }
      if (item.enabled != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[],
                                         int[] grantResults) {
    // Codes 1 and 5 match the CALL_PHONE and READ_CONTACTS requests in onItemClick. On a grant,
    // the row chosen then runs as if it were clicked again; on a denial nothing happens.
    switch (requestCode) {
      case 1:
        if (grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (selectedPosition >= 0 && selectedPosition < adapter.getCount()) {
            final ContactDetailItem item = adapter.itemAt(selectedPosition);
            if (item.action != null) {
              item.action.run();
            }
            if (item.enabled != null) {
              adapter.notifyDataSetChanged();
            }
          }
          return;
        }
        break;
      case 5:
        if (grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (selectedPosition >= 0 && selectedPosition < adapter.getCount()) {
            final ContactDetailItem item = adapter.itemAt(selectedPosition);
            if (item.action != null) {
              item.action.run();
            }
            if (item.enabled != null) {
              adapter.notifyDataSetChanged();
            }
          }
          return;
        }
        break;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.contact_detail, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      // Edit opens the contacts app's edit screen for the contact by id under request code 2. With
      // no contact, a new contact is started with the call log number.
      case R.id.action_edit:
        try {
          if (contact != null) {
            final Uri contactUri =
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.contactId);
            final Intent intent = new Intent(Intent.ACTION_EDIT, contactUri);
            startActivityForResult(intent, 2);
          } else {
            CallIntents.insertContact(this, callLog.number);
          }
          break;
        } catch (ActivityNotFoundException e) {
          Snackbar.a(
              findViewById(R.id.root),
              R.string.contact_app_not_installed)
              .a();
        }
        // without a contacts app the item is left to the default handling
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  private void rebuildViews() {
    final TextView name = (TextView) findViewById(R.id.name);
    // Uses the contact name first, then the call log's display name. If neither applies, the
    // previous text stays.
    if (contact != null && !TextUtils.isEmpty(contact.getDisplayName())) {
      name.setText(contact.getDisplayName());
    } else if (callLog != null) {
      name.setText(callLog.getDisplayName(this));
    }

    // The phonetic name is written when it is not empty. Otherwise the line is cleared, so no text
    // from an earlier rebuild stays.
    final TextView nameHurigana = (TextView) findViewById(R.id.name_hurigana);
    if (contact != null && !TextUtils.isEmpty(contact.getPhoneticName())) {
      nameHurigana.setText(contact.getPhoneticName());
    } else {
      nameHurigana.setText("");
    }

    final ImageView photo = (ImageView) findViewById(R.id.photo);
    // Without a contact the placeholder is chosen from the hash of the call log's display name, so
    // this path needs callLog.
    if (contact != null) {
      photo.setImageDrawable(loadPhoto(contact.photoUri, contact.contactId));
    } else {
      photo.setImageDrawable(defaultPhoto(callLog.getDisplayName(this).hashCode()));
    }

    final List<ContactDetailItem<?>> items = new ArrayList<>();

    // Used below to mark the phone row that matches the call; it is empty when there is no call
    // log.
    final String callLogNumber;
    if (callLog != null) {
      // this call followed by its related calls, each as one row
      final Stream callLogLists =
          Stream.of(new List[] {Collections.singletonList(callLog), callLog.relatedCalls});
      final Function flattenFunction = ListCopyFunction.getInstance();
      callLogLists.flatMap(flattenFunction)
          .forEach(entry -> {
            // items is empty only before the first entry, so only the call itself gets true. That
            // row shows the date line (text1), while related calls show only time and duration.
            final boolean isCurrent = items.isEmpty();
            items.add(new ContactDetailItem<>(
                entry,
                null,
                () -> isCurrent,
                ItemType.TYPE_CALL_LOG));
          });
      items.add(new ContactDetailItem<>(null, null, null, ItemType.TYPE_MARGIN));
      callLogNumber = callLog.number;
    } else {
      callLogNumber = "";
    }

    if (contact != null) {
      for (final PhoneLabel next : contact.phones) {
        final String phoneNumber = next.getName();
        // Both sides pass through normalizeDigits before comparing. With no call log the
        // comparison is against the empty string. A match makes the row's mark visible.
        final boolean isCurrent =
            PhoneNumberFormatter.normalizeDigits(callLogNumber)
                .equals(PhoneNumberFormatter.normalizeDigits(phoneNumber));

        items.add(new ContactDetailItem<>(
            next,
            SettingsSaveRunnable.create(this, next),
            () -> isCurrent,
            ItemType.TYPE_CALL
        ));
      }

      for (final EmailAddress addr : contact.addresses) {
        items.add(new ContactDetailItem<>(
            addr,
            MailtoRunnable.create(this, addr),
            null,
            ItemType.TYPE_EMAIL
        ));
      }

      items.add(new ContactDetailItem<>(null, null, null, ItemType.TYPE_MARGIN));

      // The favorite row has no value. Its action is built from the contact id, and its checked
      // state is queried through Favorite.existsForContact on each redraw.
      final int contactId = contact.contactId;
      items.add(new ContactDetailItem<>(
          null,
          FavoriteChangeRunnable.create(contactId, this),
          () -> Favorite.existsForContact(contactId),
          ItemType.TYPE_FAVORITE
      ));

      items.add(new ContactDetailItem<>(null, null, null, ItemType.TYPE_MARGIN));

      // Only the first group row gets true, which shows the group icon there. The other rows keep
      // the icon's space but hide it.
      boolean isFirst = true;
      for (final String group : contact.groups) {
        final boolean isFirstF = isFirst;
        items.add(new ContactDetailItem<>(
            group,
            null,
            () -> isFirstF,
            ItemType.TYPE_GROUP
        ));
        isFirst = false;
      }

      // The memo and the margin before it are added only for a non-empty note.
      if (!TextUtils.isEmpty(contact.note)) {
        items.add(new ContactDetailItem<>(null, null, null, ItemType.TYPE_MARGIN));
        items.add(new ContactDetailItem<>(
            contact.note,
            null,
            null,
            ItemType.TYPE_MEMO
        ));
      }

    } else if (callLog != null) {
      // With only a call log, one call row is built from the bare number with PhoneType.CUSTOM and
      // a null label. Its supplier returns true, so its mark always shows.
      final PhoneLabel callLogLabel = new PhoneLabel(callLog.number, PhoneType.CUSTOM, null);
      items.add(new ContactDetailItem<>(
          callLogLabel,
          SettingsSaveRunnable.create(this, callLogLabel),
          () -> true,
          ItemType.TYPE_CALL
      ));
    }

    // A new adapter is made on each rebuild, and the previous rows are dropped.
    adapter = new ContactDetailAdapter(this, items);
    listView.setAdapter(adapter);
  }

  /**
   * Decodes the photo from the given string parsed as a URI. It falls back to a placeholder chosen
   * by contact id when READ_CONTACTS is missing, the string is empty, or reading throws
   * IOException. The finally block closes any opened stream, including on the early returns.
   */
  private Drawable loadPhoto(String lookupKey, long contactId) {
    InputStream is = null;
    Drawable result;
    try {
      if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
          != PackageManager.PERMISSION_GRANTED) {
        result = defaultPhoto(contactId);
        return result;
      }

      if (!TextUtils.isEmpty(lookupKey)) {
        is = getContentResolver().openInputStream(Uri.parse(lookupKey));
        result = android.support.v4.d.a.k.a(getResources(), is);
        ((i) result).b();
        return result;
      }
    } catch (IOException ignored) {
      // fall back to the default photo
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException ignored) {
        }
      }
    }
    result = defaultPhoto(contactId);
    return result;
  }

  /**
   * With four icons, identifier 10 gives 10 % 4 = 2, the third icon. A hash of -7 gives -7 % 4 =
   * -3, which Math.abs turns into 3, so the index stays within 0 to 3.
   */
  private Drawable defaultPhoto(long identifier) {
    return getDrawable(
        noImageIcons[Math.abs((int) (identifier % noImageIcons.length))]);
  }

  /**
   * Adapter over a fixed list of rows. Each row's layout comes from its ItemType, and getView
   * fills only the views that type uses.
   */
  static final class ContactDetailAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContactDetailItem<?>> items;

    public ContactDetailAdapter(Context context, List<ContactDetailItem<?>> items) {
      this.context = context;
      this.items = items;
    }

    @Override
    public final Object getItem(int position) {
      return itemAt(position);
    }

    @Override
    public final int getViewTypeCount() {
      // Eight types with codes 0 to 7. Each typeCode must stay below this count and belong to one
      // layout, or recycled views could have the wrong layout.
      return ItemType.values().length;
    }

    @Override
    public final int getItemViewType(int position) {
      return itemAt(position).type.typeCode;
    }

    @Override
    public final long getItemId(int position) {
      return position;
    }

    @Override
    public final int getCount() {
      return items.size();
    }

    @Override
    public final boolean isEnabled(int position) {
      // Rows without an action (margins, call log entries, groups, memo) cannot be clicked.
      return itemAt(position).action != null;
    }

    public final ContactDetailItem itemAt(int position) {
      return items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      final View view;
      final ContactDetailItem item = itemAt(position);
      // A recycled view is reused as it is; because each view type maps to one layout, it already
      // has the right children.
      if (convertView == null) {
        view = LayoutInflater.from(parent.getContext())
            .inflate(item.type.layoutRes,
                parent,
                false);
      } else {
        view = convertView;
      }

      final TextView text1;
      final TextView text2;
      final ImageView mark;
      final ImageView icon;
      final CheckBox checkBox;
      switch (item.type) {
        case TYPE_CALL:
          text1 = (TextView) view.findViewById(android.R.id.text1);
          text2 = (TextView) view.findViewById(android.R.id.text2);
          mark = (ImageView) view.findViewById(R.id.mark);
          icon = (ImageView) view.findViewById(R.id.call_icon);

          final PhoneLabel label = (PhoneLabel) item.value;
          text1.setText(label.getDisplayLabel(context));
          text2.setText(PhoneNumberFormatter.formatNumber(label.getName()));
          // The mark shows on the number the call log refers to.
          mark.setVisibility(((Boolean) item.enabled.get()) ? View.VISIBLE : View.GONE);
          icon.setVisibility(View.VISIBLE);
          break;
        case TYPE_EMAIL:
          text1 = (TextView) view.findViewById(android.R.id.text1);
          text2 = (TextView) view.findViewById(android.R.id.text2);
          mark = (ImageView) view.findViewById(R.id.mark);
          icon = (ImageView) view.findViewById(R.id.call_icon);

          final EmailAddress svalue = (EmailAddress) item.value;
          // Custom kinds show their own label text; the others show the string resource of their
          // kind.
          text1.setText(svalue.kind == EmailType.CUSTOM ?
              svalue.label :
              context.getString(svalue.kind.labelRes));
          text2.setText(svalue.value);
          mark.setVisibility(View.GONE);
          icon.setVisibility(View.GONE);
          break;
        case TYPE_GROUP:
          text2 = (TextView) view.findViewById(android.R.id.text2);
          icon = (ImageView) view.findViewById(R.id.group_icon);

          text2.setText((CharSequence) item.value);
          // INVISIBLE rather than GONE keeps the text aligned across group rows.
          icon.setVisibility(((Boolean) item.enabled.get()) ? View.VISIBLE : View.INVISIBLE);
          break;
        case TYPE_FAVORITE:
          checkBox = (CheckBox) view.findViewById(R.id.checkbox);
          // The checkbox is set only when the layout has one with this id.
          if (checkBox != null) {
            checkBox.setChecked((Boolean) item.enabled.get());
          }
          break;
        case TYPE_CALL_LOG:
          text1 = (TextView) view.findViewById(android.R.id.text1);
          text2 = (TextView) view.findViewById(R.id.call_log_time);
          final TextView duration = (TextView) view.findViewById(R.id.call_log_duration);
          icon = (ImageView) view.findViewById(R.id.call_log_icon);

          final CallLogEntry log = (CallLogEntry) item.value;
          // The date appears only on the first call-log row; all rows show their time, call-type
          // icon and duration.
          text1.setVisibility(((Boolean) item.enabled.get()) ? View.VISIBLE : View.GONE);
          text1.setText(DateFormat.format(context.getString(R.string.date_format_japanese_ymd), log.date));
          text2.setText(DateFormat.format(context.getString(R.string.date_format_hm), log.date));
          icon.setImageDrawable(context.getDrawable(log.callType.iconRes));
          duration.setText(log.getDurationText(context));
          break;
        case TYPE_MARGIN:
          break;
        case TYPE_MEMO:
          text2 = (TextView) view.findViewById(android.R.id.text2);
          text2.setText((CharSequence) item.value);
          break;
      }

      return view;
    }

    /**
     * Each type pairs a view-type code with a layout. TYPE_CALL and TYPE_EMAIL share a layout but
     * have separate codes.
     */
    enum ItemType {
      TYPE_CALL(0, R.layout.item_contact_detail_label_text),
      TYPE_EMAIL(1, R.layout.item_contact_detail_label_text),
      TYPE_FAVORITE(2, R.layout.item_contact_detail_favorite),
      TYPE_CHECK_BOX(3, R.layout.item_setting_item_checkbox),
      TYPE_GROUP(4, R.layout.item_contact_detail_group),
      TYPE_CALL_LOG(5, R.layout.item_contact_detail_call_log),
      TYPE_MARGIN(6, R.layout.item_contact_detail_margin),
      TYPE_MEMO(7, R.layout.item_contact_detail_memo);

      private int typeCode;
      private int layoutRes;

      ItemType(int typeCode, int layoutRes) {
        this.typeCode = typeCode;
        this.layoutRes = layoutRes;
      }
    }
  }

  /**
   * One row: the value shown, the action run on click (null disables the row), a supplier read at
   * draw time whose meaning depends on the type (number mark, date line, first-group icon,
   * favorite check), and the row type.
   */
  static final class ContactDetailItem<T> {
    final T value;
    final Runnable action;
    final Supplier<Boolean> enabled;
    final ItemType type;

    ContactDetailItem(T value, Runnable action, Supplier<Boolean> enabled, ItemType type) {
      this.value = value;
      this.action = action;
      this.enabled = enabled;
      this.type = type;
    }
  }
}
