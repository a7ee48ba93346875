// Stands in for the phone's contacts provider (authority com.android.contacts) and call-log
// provider (authority call_log), which Robolectric lacks. One in-memory SQLite database serves the
// URIs and columns the app queries; the app's selections, arguments and sort orders go to SQLite
// unchanged, so every column they name is a real column of a table or view below.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

/**
 * Filled through insert: contacts (display_name, phonetic_name, starred, optional lookup, sort_key
 * and photo uris) at Contacts.CONTENT_URI, data rows (contact_id, mimetype, data1..data9) at
 * Data.CONTENT_URI, groups (title, account_name, account_type) at Groups.CONTENT_URI and calls at
 * Calls.CONTENT_URI. A contact without sort_key sorts by its phonetic name, else by its display
 * name; one without lookup gets "0r" + its id.
 */
public final class ContactsProvider extends ContentProvider {
    private static final String CONTACTS_AUTHORITY = ContactsContract.AUTHORITY;
    private static final String CALL_LOG_AUTHORITY = CallLog.AUTHORITY;

    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;
    private static final int CONTACT_LOOKUP = 3;
    private static final int CONTACT_LOOKUP_ID = 4;
    private static final int DATA = 5;
    private static final int PHONES = 6;
    private static final int EMAILS = 7;
    private static final int PHONE_LOOKUP = 8;
    private static final int GROUPS = 9;
    private static final int GROUPS_SUMMARY = 10;
    private static final int CALLS = 11;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CONTACTS_AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(CONTACTS_AUTHORITY, "contacts/#", CONTACT_ID);
        MATCHER.addURI(CONTACTS_AUTHORITY, "contacts/lookup/*", CONTACT_LOOKUP);
        MATCHER.addURI(CONTACTS_AUTHORITY, "contacts/lookup/*/#", CONTACT_LOOKUP_ID);
        MATCHER.addURI(CONTACTS_AUTHORITY, "data", DATA);
        MATCHER.addURI(CONTACTS_AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(CONTACTS_AUTHORITY, "data/emails", EMAILS);
        MATCHER.addURI(CONTACTS_AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(CONTACTS_AUTHORITY, "groups", GROUPS);
        MATCHER.addURI(CONTACTS_AUTHORITY, "groups_summary", GROUPS_SUMMARY);
        MATCHER.addURI(CALL_LOG_AUTHORITY, "calls", CALLS);
    }

    /**
     * has_phone_number is derived from the phone rows, so it never goes stale.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                    + " phonetic_name TEXT, sort_key TEXT, lookup TEXT, photo_uri TEXT,"
                    + " photo_thumb_uri TEXT, starred INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER NOT NULL,"
                    + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT,"
                    + " data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT)",
            "CREATE TABLE contact_groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " account_name TEXT, account_type TEXT, deleted INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " duration INTEGER, type INTEGER, name TEXT, numbertype INTEGER,"
                    + " numberlabel TEXT, normalized_number TEXT)",
            "CREATE VIEW view_contacts AS SELECT contacts.*, EXISTS (SELECT 1 FROM data"
                    + " WHERE data.contact_id = contacts._id AND data.mimetype = '"
                    + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM contacts",
            "CREATE VIEW view_data AS SELECT data._id AS _id, data.contact_id AS contact_id,"
                    + " mimetype, data1, data2, data3, data4, data5, data6, data7, data8, data9,"
                    + " c.display_name AS display_name, c.phonetic_name AS phonetic_name,"
                    + " c.sort_key AS sort_key, c.lookup AS lookup, c.photo_uri AS photo_uri,"
                    + " c.photo_thumb_uri AS photo_thumb_uri, c.starred AS starred,"
                    + " c.has_phone_number AS has_phone_number"
                    + " FROM data JOIN view_contacts c ON c._id = data.contact_id",
            "CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, display_name, lookup,"
                    + " photo_uri, photo_thumb_uri, starred, has_phone_number, data1 AS number,"
                    + " data2 AS type, data3 AS label FROM view_data WHERE mimetype = '"
                    + Phone.CONTENT_ITEM_TYPE + "'",
    };

    /**
     * A stored number matches a looked-up one when both are equal without hyphens, spaces and
     * parentheses, e.g. "090-1234-5678" and "09012345678".
     */
    private static final String BARE_NUMBER =
            "replace(replace(replace(replace(number, '-', ''), ' ', ''), '(', ''), ')', '')";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (final String sql : SCHEMA) {
            db.execSQL(sql);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        final int match = MATCHER.match(uri);
        String where = selection;
        String[] args = selectionArgs;
        switch (match) {
            case CONTACT_ID:
                where = DatabaseUtils.concatenateWhere(where, "_id = ?");
                args = DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getLastPathSegment()});
                break;
            // The numeric id at the end of a lookup URI is ignored here and only the lookup key is
            // matched, while the real contacts provider also uses that id when finding the
            // contact.
            case CONTACT_LOOKUP:
            case CONTACT_LOOKUP_ID:
                where = DatabaseUtils.concatenateWhere(where, "lookup = ?");
                args = DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getPathSegments().get(2)});
                break;
            case PHONES:
                where = DatabaseUtils.concatenateWhere(where, "mimetype = ?");
                args = DatabaseUtils.appendSelectionArgs(args, new String[]{Phone.CONTENT_ITEM_TYPE});
                break;
            case EMAILS:
                where = DatabaseUtils.concatenateWhere(where, "mimetype = ?");
                args = DatabaseUtils.appendSelectionArgs(args, new String[]{Email.CONTENT_ITEM_TYPE});
                break;
            case PHONE_LOOKUP:
                where = DatabaseUtils.concatenateWhere(where, BARE_NUMBER + " = ?");
                args = DatabaseUtils.appendSelectionArgs(args,
                        new String[]{uri.getLastPathSegment().replaceAll("[-() ]", "")});
                break;
            default:
                break;
        }
        final Cursor cursor = db.query(view(match, uri), projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), notifyUris(uri)[0]);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final ContentValues row = new ContentValues(values);
        final int match = MATCHER.match(uri);
        if (match == CONTACTS && !row.containsKey("sort_key")) {
            final String phoneticName = row.getAsString("phonetic_name");
            row.put("sort_key", TextUtils.isEmpty(phoneticName) ? row.getAsString("display_name") : phoneticName);
        }
        // Inserting at Contacts.CONTENT_URI works in this stub. The real contacts provider refuses
        // inserts there and builds contacts from raw contacts.
        final long id = db.insertOrThrow(table(match, uri), null, row);
        if (match == CONTACTS && !row.containsKey("lookup")) {
            db.execSQL("UPDATE contacts SET lookup = ? WHERE _id = ?", new Object[]{"0r" + id, id});
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int count = db.update(table(MATCHER.match(uri), uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting contacts here leaves their data rows in the data table, where only view_data's
        // join hides them; the real provider removes a contact's data along with it. A contacts/#
        // URI throws here because table() has no case for it.
        final int count = db.delete(table(MATCHER.match(uri), uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // getType always gives null in this stub, unlike the real contacts provider, which returns
        // a MIME type for the URIs it knows.
        return null;
    }

    /**
     * The table or view a query reads.
     */
    private static String view(int match, Uri uri) {
        switch (match) {
            case CONTACTS:
            case CONTACT_ID:
            case CONTACT_LOOKUP:
            case CONTACT_LOOKUP_ID:
                return "view_contacts";
            case DATA:
            case PHONES:
            case EMAILS:
                return "view_data";
            case PHONE_LOOKUP:
                return "view_phone_lookup";
            default:
                return table(match, uri);
        }
    }

    /**
     * The table an insert, update or delete writes.
     */
    private static String table(int match, Uri uri) {
        switch (match) {
            case CONTACTS:
                return "contacts";
            case DATA:
                return "data";
            case GROUPS:
            // groups_summary reads the plain groups table here, so it lacks the summary count
            // columns, such as summ_count, that the real groups_summary URI offers.
            case GROUPS_SUMMARY:
                return "contact_groups";
            case CALLS:
                return "calls";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Robolectric notifies an observer only of its own URI and the URIs below it, so a change is
     * announced at each URI the app observes: the contacts and the groups for any contacts
     * change. The first one is also the notification URI of the cursors of that authority.
     */
    private static Uri[] notifyUris(Uri uri) {
        if (CALL_LOG_AUTHORITY.equals(uri.getAuthority())) {
            return new Uri[]{CallLog.Calls.CONTENT_URI};
        }
        return new Uri[]{ContactsContract.Contacts.CONTENT_URI, ContactsContract.Groups.CONTENT_URI};
    }

    private void notifyChange(Uri uri) {
        for (final Uri changed : notifyUris(uri)) {
            getContext().getContentResolver().notifyChange(changed, null);
        }
    }
}
