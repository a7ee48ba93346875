/*
 * Builds a sectioned list from a cursor by placing a thin grey row before each run of equal
 * labels. swapCursor scans the new cursor once and records each section's list position in
 * sections. Every position-based override checks sections first: a section position gets a plain
 * View, id -1 and is disabled, and any other position is mapped back to a cursor row by
 * cursorPosition. Subclasses supply the label, the holders and the binding for each row.
 */
package com.c.a.a;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.c.a.a.a.BaseHolder;

import java.util.Objects;
import java.util.TreeMap;

import jp.ad.iij.miodial.R;

/**
 * Stands in for the shrunk third-party cursor adapter with section rows that PhoneBookAdapter
 * extends. A section row sits before each cursor row whose label (getItemLabel) differs from the
 * row before it; the list therefore has one row per cursor row plus one per section.
 */
public abstract class BaseCursorAdapter extends android.support.v4.widget.d {
  /**
   * View types must lie in 0 to getViewTypeCount() - 1, so a section view is never recycled as a
   * contact row.
   */
  private static final int TYPE_SECTION = 0;
  private static final int TYPE_CONTACT = 1;

  protected final Context context;
  /**
   * List positions of the section rows, ascending, each with the label that starts there.
   */
  protected final TreeMap<Integer, Object> sections = new TreeMap<Integer, Object>();

  public BaseCursorAdapter(final Context context) {
    super(context, (byte) 0);
    this.context = context;
  }

  protected abstract BaseHolder createEmptyHolder(View view);

  protected abstract BaseHolder createContactHolder(View view);

  protected abstract Object getItemLabel(Cursor c);

  /**
   * Binds a contact row; the cursor is already on that row.
   */
  protected abstract void bindView(BaseHolder holder, Cursor c, ViewGroup parent);

  @Override
  public Cursor swapCursor(final Cursor newCursor) {
    // The sections are ready before the swap notifies the list.
    sections.clear();
    // moveToFirst is false for an empty cursor, so a null or empty cursor leaves sections empty
    // and getCount equals the parent's count.
    if (newCursor != null && newCursor.moveToFirst()) {
      Object previous = null;
      do {
        final Object label = getItemLabel(newCursor);
        // isFirst forces a section on row 0 even when its label is null, because Objects.equals
        // would match a null label to the null start value.
        if (newCursor.isFirst() || !Objects.equals(label, previous)) {
          // Adding sections.size() shifts each key past the sections already placed. Labels A, A,
          // B give keys 0 and 3, so the list reads: 0 section A, 1 and 2 rows 0 and 1, 3 section
          // B, 4 row 2.
          sections.put(newCursor.getPosition() + sections.size(), label);
        }
        previous = label;
      } while (newCursor.moveToNext());
    }
    // The scan leaves the cursor past its last row, so getView moves it to the right row before
    // every bind.
    return super.swapCursor(newCursor);
  }

  @Override
  public int getCount() {
    // For labels A, A, B this is 3 cursor rows plus 2 sections, 5 in all.
    return super.getCount() + sections.size();
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(final int position) {
    return sections.containsKey(position) ? TYPE_SECTION : TYPE_CONTACT;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(final int position) {
    // areAllItemsEnabled is false, so the list asks about each row here, and section rows cannot
    // be clicked.
    return !sections.containsKey(position);
  }

  /**
   * A section row gives its label; a contact row gives the cursor moved to that row.
   */
  @Override
  public Object getItem(final int position) {
    if (sections.containsKey(position)) {
      return sections.get(position);
    }
    return super.getItem(cursorPosition(position));
  }

  @Override
  public long getItemId(final int position) {
    if (sections.containsKey(position)) {
      return -1;
    }
    return super.getItemId(cursorPosition(position));
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    if (sections.containsKey(position)) {
      // All section views look the same and carry no label, so a recycled one is returned without
      // binding.
      if (convertView != null) {
        return convertView;
      }
      final View view = new View(context);
      view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
      view.setBackgroundColor(Color.LTGRAY);
      view.setTag(createEmptyHolder(view));
      return view;
    }
    final Cursor cursor = getCursor();
    // The cursor is moved before inflating and binding, since bindView expects it on the row.
    cursor.moveToPosition(cursorPosition(position));
    final View view = convertView != null ? convertView : a(context, cursor, parent);
    bindView((BaseHolder) view.getTag(), cursor, parent);
    return view;
  }

  /**
   * A contact row: the section label, the photo and the name.
   */
  @Override
  public View a(final Context context, final Cursor cursor, final ViewGroup parent) {
    final View row = LayoutInflater.from(context).inflate(R.layout.list_item_contact, parent, false);
    row.setTag(createContactHolder(row));
    return row;
  }

  @Override
  public void a(final View view, final Context context, final Cursor cursor) {
    bindView((BaseHolder) view.getTag(), cursor, (ViewGroup) view.getParent());
  }

  /**
   * The cursor row shown at a contact row's list position: the position less the section rows
   * before it.
   */
  private int cursorPosition(final int position) {
    // headMap counts the section keys below position. In the A, A, B example, position 4 has keys
    // 0 and 3 below it, which gives cursor row 2.
    return position - sections.headMap(position).size();
  }

  private int dp(final int value) {
    // Rounds to whole pixels: at density 1.5, dp(1) gives 2.
    return Math.round(value * context.getResources().getDisplayMetrics().density);
  }
}
