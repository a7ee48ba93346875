/*
 * Holds one row view; findView fetches a child by id, cast to whatever View type the caller
 * assigns.
 */
package com.c.a.a.a;

import android.view.View;

public abstract class BaseHolder {
  public final View view;

  public BaseHolder(final View view) {
    this.view = view;
  }

  @SuppressWarnings("unchecked")
  protected final <T extends View> T findView(final int id) {
    return (T) view.findViewById(id);
  }
}
