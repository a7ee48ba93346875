/*
 * Unlike the support library's CursorAdapter, which extends BaseAdapter directly, this stub is a
 * framework android.widget.CursorAdapter.
 */
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Stands in for the support library's CursorAdapter (shrunk to android.support.v4.widget.d) on the
 * framework's CursorAdapter, started with no cursor and no flags.
 */
public abstract class d extends CursorAdapter {
    /** mContext */
    protected Context d;

    /** (context, null cursor, no flags), with the shrinker's dummy byte */
    public d(Context context, byte unused) {
        super(context, null, 0);
        d = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return a(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        a(view, context, cursor);
    }

    /** newView */
    public abstract View a(Context context, Cursor cursor, ViewGroup parent);

    /** bindView */
    public abstract void a(View view, Context context, Cursor cursor);

    /** swapCursor: the loader that delivered the cursor closes it */
    public void b(Cursor cursor) {
        swapCursor(cursor);
    }
}
