package android.support.v4.c;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stands in for the support library's CursorLoader (shrunk to android.support.v4.c.d): it queries
 * the ContentResolver in the background and loads again when the cursor's content changes. The
 * delivered cursor belongs to the loader, which closes it once it is replaced or reset.
 */
public class d extends a_2<Cursor> {
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    /**
     * The query fields are fixed at construction; the real CursorLoader has setters for them.
     */
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private Cursor cursor;

    public d(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public Cursor d() {
        // The query gets no CancellationSignal, so a cancelled load still runs to the end, unlike
        // the real CursorLoader.
        Cursor result = i().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (result != null) {
            // fill the window here, off the main thread
            result.getCount();
            result.registerContentObserver(observer);
        }
        return result;
    }

    @Override
    public void b(Cursor data) {
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.b(data);
        }
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void f() {
        if (cursor != null) {
            b(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            k();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void h() {
        super.h();
        cancelLoad();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
