/*
 * Searches contacts on a background thread. query() wraps the first keyword in a LIKE pattern, and
 * buildSelection ORs one clause per SEARCH_FIELDS row. The Data table is then queried for the
 * CONTACT_ID of each matching row. onPostExecute passes those ids, as strings, to the callback
 * unless the task was cancelled, the callback is null, or query() returned null (cancelled before
 * start, permission missing or no cursor). Rows are not deduplicated, so a contact matching in
 * several rows appears once per row.
 */
package jp.ad.iij.miodial.sync;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public final class ContactSearchTask extends AsyncTask<String, Void, String[]> {

    /**
     * Each row pairs a Data column with the MIME type it must be stored under; three
     * StructuredName columns are matched, then DATA1 for email and for phone.
     */
    private static final String[][] SEARCH_FIELDS = {
            { ContactsContract.Data.DATA1, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE },
            { ContactsContract.Data.DATA9, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE },
            { ContactsContract.Data.DATA7, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE },
            { ContactsContract.Data.DATA1, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE },
            { ContactsContract.Data.DATA1, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE },
    };

    private static final String[] PROJECTION = { ContactsContract.Data.CONTACT_ID };

    private final Context context;
    private final ContentResolver resolver;
    private final SearchCallback callback;

    @Override
    protected String[] doInBackground(String[] keyword) {
        return query(keyword);
    }

    @Override
    protected final void onPostExecute(String[] result) {
        if (!isCancelled() && callback != null && result != null) {
            callback.onResult(result);
        }
    }

    public ContactSearchTask(Context context, SearchCallback callback) {
        this.context = context.getApplicationContext();
        this.resolver = context.getContentResolver();
        this.callback = callback;
    }

    private String[] query(String[] keywords) {
        if (isCancelled()) {
            return null;
        }

        Cursor c = null;

        List<String> argsList = new ArrayList<>();

        final String keyword = keywords[0];
        final StringBuilder selectionBuilder = buildSelection(keyword, argsList);
        final String selection = selectionBuilder.toString();
        final String[] selectionArgs = argsList.toArray(new String[argsList.size()]);

        try {
            // Checked on the application context; a missing grant returns null, and onPostExecute
            // then skips the callback.
            if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // no permission
                return null;
            }

            c = resolver.query(
                    ContactsContract.Data.CONTENT_URI, PROJECTION,
                    selection, selectionArgs, null);

            if (c != null) {

                List<String> contactIdList = new ArrayList<>(c.getCount());

                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    // Index 0 is CONTACT_ID, the only column in PROJECTION.
                    contactIdList.add(String.valueOf(c.getInt(0)));
                }
                return contactIdList.toArray(new String[contactIdList.size()]);

            } else {
                return null;
            }


        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static StringBuilder buildSelection(String keyword, List<String> argsList) {

        // The keyword is bound as an argument rather than written into the SQL text, and the
        // surrounding % makes it match anywhere; e.g. 090 becomes %090%.
        String arg = "%" + keyword + "%";
        argsList.clear();

        StringBuilder selection = new StringBuilder();
        selection.append(" ( ");

        for (int i=0; i<SEARCH_FIELDS.length; i++) {

            String col = SEARCH_FIELDS[i][0];
            String mime = SEARCH_FIELDS[i][1];

            selection.append(" ( ");

            String where;

            // Only the stored value loses its dashes, so e.g. keyword 0901 matches a stored
            // 090-1234.
            if (SEARCH_FIELDS[i][0].equals(ContactsContract.Data.DATA1)) {
                // '-' characters in data1 values are ignored when matching
                where = "replace(" + col + ", '-', '')";
            } else {
                where = col;
            }

            where += " LIKE ?";
            // One ? per clause, so argsList ends with five copies of the same pattern, one for
            // each placeholder in order.
            argsList.add(arg);
            where += " AND ";
            where += ContactsContract.Data.MIMETYPE;
            where += " = '" + mime + "'";


            selection.append(where);
            selection.append(" ) ");

            // OR goes between clauses but not after the last, giving ( (a) OR (b) OR ... OR (e) ).
            if (i != SEARCH_FIELDS.length -1) {
                selection.append(" OR ");
            }
        }
        selection.append(" ) ");

        return selection;
    }
}
