// Stands in for what a phone already holds when the app starts: registers ContactsProvider with
// Robolectric for both authorities, fills it from a data file such as start/data.json (through
// the provider's own insert), and starts the InfoServer with the notices that file holds.
package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class HostSetup {
    /**
     * The start's data and images, relative to the project folder, the working directory of the
     * mvn runs.
     */
    public static final File DATA_FILE = new File("stubs/host/start/data.json");
    public static final File IMAGE_DIR = new File("stubs/host/start/images");

    private HostSetup() {
    }

    /**
     * Registers a new, empty ContactsProvider for com.android.contacts and call_log, and routes
     * updates.example to loopback until an InfoServer starts.
     */
    public static ContactsProvider registerProvider() {
        // A phone here has no way out: the app's info requests stay on loopback.
        UpdatesRoute.toLoopback();
        final ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY;
        return Robolectric.buildContentProvider(ContactsProvider.class).create(info).get();
    }

    /**
     * Inserts the groups, contacts (with their name, phone, email, note and group-membership
     * rows) and calls of the data file. A call's date is its time of day, "days_ago" days before
     * today.
     */
    public static void fill(Context context, File dataFile) throws IOException, JSONException {
        final ContentResolver resolver = context.getContentResolver();
        final JSONObject data = read(dataFile);

        final Map<String, Long> groupIds = new HashMap<>();
        final JSONArray groups = data.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            final JSONObject group = groups.getJSONObject(i);
            final ContentValues values = new ContentValues();
            values.put(ContactsContract.Groups.TITLE, group.getString("title"));
            values.put(ContactsContract.Groups.ACCOUNT_NAME, group.getString("account_name"));
            values.put(ContactsContract.Groups.ACCOUNT_TYPE, group.getString("account_type"));
            groupIds.put(group.getString("title"), ContentUris.parseId(resolver.insert(ContactsContract.Groups.CONTENT_URI, values)));
        }

        final JSONArray contacts = data.getJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++) {
            final JSONObject contact = contacts.getJSONObject(i);
            final String family = contact.optString("phonetic_family", null);
            final String given = contact.optString("phonetic_given", null);
            final String phoneticName = family == null ? given : given == null ? family : family + " " + given;
            final ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, contact.getString("name"));
            values.put(ContactsContract.Contacts.PHONETIC_NAME, phoneticName);
            values.put(ContactsContract.Contacts.STARRED, contact.optInt("starred"));
            final long contactId = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, values));

            insertData(resolver, contactId, StructuredName.CONTENT_ITEM_TYPE, contact.getString("name"),
                    StructuredName.PHONETIC_GIVEN_NAME, given, StructuredName.PHONETIC_FAMILY_NAME, family);
            final JSONArray phones = contact.optJSONArray("phones");
            for (int j = 0; phones != null && j < phones.length(); j++) {
                final JSONObject phone = phones.getJSONObject(j);
                insertData(resolver, contactId, Phone.CONTENT_ITEM_TYPE, phone.getString("number"),
                        Phone.TYPE, phone.getString("type"), Phone.LABEL, phone.optString("label", null));
            }
            final JSONArray emails = contact.optJSONArray("emails");
            for (int j = 0; emails != null && j < emails.length(); j++) {
                final JSONObject email = emails.getJSONObject(j);
                insertData(resolver, contactId, Email.CONTENT_ITEM_TYPE, email.getString("address"),
                        Email.TYPE, email.getString("type"), Email.LABEL, email.optString("label", null));
            }
            if (contact.has("note")) {
                insertData(resolver, contactId, Note.CONTENT_ITEM_TYPE, contact.getString("note"));
            }
            final JSONArray memberships = contact.optJSONArray("groups");
            for (int j = 0; memberships != null && j < memberships.length(); j++) {
                insertData(resolver, contactId, GroupMembership.CONTENT_ITEM_TYPE,
                        String.valueOf(groupIds.get(memberships.getString(j))));
            }
        }

        final JSONArray calls = data.getJSONArray("calls");
        for (int i = 0; i < calls.length(); i++) {
            final JSONObject call = calls.getJSONObject(i);
            final String[] time = call.getString("time").split(":");
            final Calendar date = Calendar.getInstance();
            date.add(Calendar.DATE, -call.getInt("days_ago"));
            date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            date.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            final ContentValues values = new ContentValues();
            values.put(CallLog.Calls.NUMBER, call.getString("number"));
            values.put(CallLog.Calls.TYPE, call.getInt("type"));
            values.put(CallLog.Calls.DATE, date.getTimeInMillis());
            values.put(CallLog.Calls.DURATION, call.getInt("duration"));
            resolver.insert(CallLog.Calls.CONTENT_URI, values);
        }
    }

    /**
     * Starts the InfoServer with the data file's "last-update" object and "info" array, and images
     * from imageDir.
     */
    public static InfoServer startInfoServer(File dataFile, File imageDir) throws IOException, JSONException {
        final JSONObject server = read(dataFile).getJSONObject("info_server");
        return InfoServer.start(server.getJSONObject("last-update").toString(),
                server.getJSONArray("info").toString(), imageDir);
    }

    private static JSONObject read(File dataFile) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * One data row: data1, then further column and value pairs.
     */
    private static void insertData(ContentResolver resolver, long contactId, String mimetype, String data1,
                                   String... columnValues) {
        final ContentValues values = new ContentValues();
        // Data rows here carry contact_id directly. The real contacts provider requires
        // raw_contact_id on a data insert and works out contact_id itself.
        values.put(ContactsContract.Data.CONTACT_ID, contactId);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        values.put(ContactsContract.Data.DATA1, data1);
        for (int i = 0; i < columnValues.length; i += 2) {
            values.put(columnValues[i], columnValues[i + 1]);
        }
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
