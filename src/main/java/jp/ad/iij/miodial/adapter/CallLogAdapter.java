/*
 * Fills a list view with call log rows in one of two layouts, normal or delete, fixed when the
 * adapter is built. setCalls swaps in the entries and refreshes the list; getView then binds each
 * row, resolving the number to a contact through a size-limited cache and falling back to the
 * call's own data when no contact is found. In the normal layout the info button reports an item
 * click on the parent list; in the delete layout each checkbox mirrors checkedIds.
 */
package jp.ad.iij.miodial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.image.ContactImageCache;
import jp.ad.iij.miodial.model.CachedContact;
import jp.ad.iij.miodial.model.CallLogEntry;
import jp.ad.iij.miodial.phone.CallLogHelper;
import jp.ad.iij.miodial.phone.ContactHelper;
import jp.ad.iij.miodial.phone.PhoneNumberFormatter;
import jp.ad.iij.miodial.types.PhoneType;

public final class CallLogAdapter extends BaseAdapter {
  private       Context       context;
  /**
   * Ids of the rows ticked in delete mode; getView only reads this set, so whoever changes it must
   * refresh the list for the checkboxes to follow.
   */
  public  Set<Integer>        checkedIds  = new HashSet<Integer>();
  /**
   * Set only in the constructor, so every row uses the same layout for the adapter's whole life.
   */
  private       LayoutMode    layoutMode;
  private List<CallLogEntry>  calls       = new ArrayList<CallLogEntry>();
  private final ContactImageCache imageLoader;
  /**
   * Keyed by the raw number from the call, while lookups on a miss use its normalized digits.
   */
  private final LruCache<String, CachedContact> contactCache;

  public CallLogAdapter(final Context context, final LayoutMode layoutMode) {
    super();
    this.layoutMode = layoutMode;
    this.context = context.getApplicationContext();

    this.imageLoader = ContactImageCache.getInstance(context);

    // sizeOf is not overridden, so the LruCache counts entries and the limit is one twelfth of the
    // heap in KiB, taken as an entry count: a 256 MiB heap gives 262144 / 12 = 21845 contacts.
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final int cacheSize = maxMemory / 12;

    contactCache = new LruCache<String, CachedContact>(cacheSize);
  }

  public final void setCalls(final List<CallLogEntry> calls) {
    // The list is held as given, not copied, so later changes the caller makes to it show up in
    // the rows.
    this.calls = calls;
    notifyDataSetChanged();
  }

  @Override
  public final int getViewTypeCount() {
    return LayoutMode.values().length;
  }

  @Override
  public final int getItemViewType(final int position) {
    // Every row takes the type of the adapter-wide mode, 0 for normal and 1 for delete, so
    // recycled views always come from the matching layout.
    switch (layoutMode) {
      case CALL_LOG_LAYOUT_NORMAL:
        return 0;
      case CALL_LOG_LAYOUT_DELETE:
        return 1;
      default:
        throw new IllegalStateException(layoutMode + " is invalid CallLogLayoutMode");
    }
  }

  @Override
  public final int getCount() {
    return calls.size();
  }

  @Override
  public final Object getItem(final int position) {
    return getCall(position);
  }

  private CallLogEntry getCall(final int position) {
    return calls.get(position);
  }

  @Override
  public final long getItemId(final int position) {
    // The id is widened to long; ItemClickListener reports it along with the click.
    return calls.get(position).id;
  }

  @Override
  public final View getView(final int position, View v, final ViewGroup parent) {
    final AdapterView listView;
    // The parent must be an AdapterView so the info button can fire an item click on it.
    try {
      listView = (AdapterView) parent;
    } catch (final ClassCastException e) {
      throw new RuntimeException("CallLogListAdapter's parent is must AdapterView. Illegal State", e);
    }

    // Only fresh rows are inflated and given a holder in their tag; findViewById leaves a field
    // null for any id the mode's layout lacks.
    if (v == null) {
      v = LayoutInflater.from(context).inflate(layoutMode.layoutId, parent, false);
      final CallLogViewHolder viewHolder = new CallLogViewHolder();
      viewHolder.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
      viewHolder.phoneNumber = (TextView) v.findViewById(R.id.phone_number);
      viewHolder.callTypeIcon = (ImageView) v.findViewById(R.id.call_type_icon);
      viewHolder.callDate = (TextView) v.findViewById(R.id.call_date);
      viewHolder.phoneType = (TextView) v.findViewById(R.id.phone_type);
      viewHolder.callCount = (TextView) v.findViewById(R.id.call_count);
      viewHolder.infoButton = (ImageButton) v.findViewById(R.id.info_button);
      viewHolder.deleteCheckbox = (CheckBox) v.findViewById(R.id.delete_checkbox);
      v.setTag(viewHolder);
    }

    final CallLogEntry call = getCall(position);

    final CallLogViewHolder holder = (CallLogViewHolder) v.getTag();

    final Context context = this.context;
    final String number = call.number;
    final CachedContact contact;
    // On a miss, contacts are queried; a number with no contact is not cached, so it is queried
    // again on every bind.
    final CachedContact cachedContact = contactCache.get(number);
    if (cachedContact != null) {
      contact = cachedContact;
    } else {
      final CachedContact loadedContact =
          ContactHelper.getContactByNumber(context, PhoneNumberFormatter.normalizeDigits(number));
      if (loadedContact != null) {
        contactCache.put(number, loadedContact);
        contact = loadedContact;
      } else {
        contact  = null;
      }
    }
    if (contact != null) {
      holder.phoneNumber.setText(contact.name);
      holder.phoneType.setText(contact.phoneType.getDisplayLabel(this.context));

      // The display name's hashCode is the same int given to getPlaceholder below, so both
      // branches pass one value per name.
      holder.thumbnail.setImageDrawable(imageLoader.loadDrawable(this.context, contact.photoUri, call.getDisplayName(this.context).hashCode()));
    } else {
      // With no contact, the call's own display name is shown, and a CUSTOM call with an empty or
      // null accountId shows the unknown string.
      holder.phoneNumber.setText(call.getDisplayName(this.context));

      // PhoneTypeがCUSTOMの時はaccountId
      // それ以外はラベル名
      holder.phoneType.setText((call.category == PhoneType.CUSTOM) ?
          (TextUtils.isEmpty(call.accountId) ?
              context.getString(R.string.call_log_data_unknown) :
              call.accountId) :
          call.category.getLabel(context));

      holder.thumbnail.setImageDrawable(imageLoader.getPlaceholder(call.getDisplayName(this.context).hashCode()));
    }

    // A null date shows the unknown string instead of a formatted date.
    holder.callDate.setText(call.date == null ? context.getString(R.string.call_log_data_unknown) :
        CallLogHelper.formatCallDate(context, call.date).toString());

    // A merged entry shows a count that includes itself: two related calls give "(3)". Locale.US
    // keeps the digits ASCII.
    final boolean hasRelatedCall = call.relatedCalls.size() > 0;
    if (hasRelatedCall) {
      holder.callCount.setVisibility(View.VISIBLE);
      holder.callCount.setText(String.format(Locale.US, "(%d)", call.relatedCalls.size() + 1));
      holder.callTypeIcon.setVisibility(View.INVISIBLE);
    } else {
      // Reset because a recycled row may still show an old count and a hidden icon.
      holder.callCount.setVisibility(View.INVISIBLE);
      holder.callCount.setText("");
      holder.callTypeIcon.setVisibility(View.VISIBLE);
      holder.callTypeIcon.setImageResource(call.callType.iconRes);
    }

    if (layoutMode == LayoutMode.CALL_LOG_LAYOUT_NORMAL) {
      // Each bind attaches a new listener that captures the current position, since a recycled row
      // may have shown another position before.
      holder.infoButton.setOnClickListener(ItemClickListener.create(this, listView, position));
    } else if (layoutMode == LayoutMode.CALL_LOG_LAYOUT_DELETE) {
      // Restores the tick from checkedIds, since the checkbox of a recycled row keeps its last
      // state.
      holder.deleteCheckbox.setChecked(checkedIds.contains(call.id));
    }

    return v;
  }

  public enum LayoutMode {
    CALL_LOG_LAYOUT_NORMAL(R.layout.list_item_call_log),
    CALL_LOG_LAYOUT_DELETE(R.layout.list_item_call_log_delete);

    /**
     * The row layout inflated for this mode.
     */
    int layoutId;

    LayoutMode(final int layoutId) {
      this.layoutId = layoutId;
    }
  }

  private static final class CallLogViewHolder {
    ImageView thumbnail;
    TextView phoneNumber;
    ImageView callTypeIcon;
    TextView callDate;
    TextView phoneType;
    TextView callCount;
    ImageButton infoButton;

    CheckBox deleteCheckbox;
  }
}
