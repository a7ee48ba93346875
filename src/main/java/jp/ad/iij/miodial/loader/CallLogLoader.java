/*
 * Loads call-log entries through CallLogHelper in d() and keeps them in a field, so f() hands that
 * list to b() when it is set and calls k() otherwise. A content observer, created on the first f()
 * and registered only when READ_CALL_LOG is granted, calls m() on changes under the call-log URI
 * and its descendants, and m() clears the list. h() clears the list too, then unregisters the
 * observer and nulls it so the next f() builds a new one.
 */
package jp.ad.iij.miodial.loader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.c.a_2;

import java.util.List;

import jp.ad.iij.miodial.model.CallLogEntry;
import jp.ad.iij.miodial.phone.CallLogHelper;

public final class CallLogLoader extends a_2 {
    public CallLogLoader(Context context) {
        super(context);
    }

    @Override
    public Object d() {
        entries = CallLogHelper.getCallLogs(i());
        return entries;
    }

    private List<CallLogEntry> entries;
    private ContentObserver observer;

    @Override
    public void m() {
        super.m();

        entries = null;
    }

    @Override
    protected void f() {

        if (entries != null) {
            b(entries);

        } else {
            k();
        }

        // Without the permission the observer is still kept but never registered, and later f()
        // calls skip registration because the field is already set.
        if (observer == null) {
            // Changes arrive on the main thread, where f() runs, like the loader's other calls.
            observer = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    // Forwards to the two-argument form so both callback variants end in m().
                    this.onChange(selfChange, null);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    m();
                }
            };

            if (i().checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                // watch the call log for changes
                i().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
            }
        }
    }

    @Override
    protected void h() {
        super.h();

        entries = null;

        // release the observer
        if (observer != null) {
            i().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
