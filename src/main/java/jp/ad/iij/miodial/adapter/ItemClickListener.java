/*
 * Turns a click on a row's inner button into an item click on the list, passing the row position
 * captured at bind time and the id the adapter reports for it, so one item-click handler serves
 * both kinds of click.
 */
package jp.ad.iij.miodial.adapter;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements View.OnClickListener {
  private final CallLogAdapter adapter;
  private final AdapterView  parent;
  private final int             position;

  private ItemClickListener(final CallLogAdapter adapter, final AdapterView parent, final int position) {
    this.adapter  = adapter;
    this.parent   = parent;
    this.position = position;
  }

  public static View.OnClickListener create(final CallLogAdapter adapter, final AdapterView parent, final int position) {
    return new ItemClickListener(adapter, parent, position);
  }

  @Override
  public final void onClick(final View view) {
    parent.performItemClick(view, position, adapter.getItemId(position));
  }
}
