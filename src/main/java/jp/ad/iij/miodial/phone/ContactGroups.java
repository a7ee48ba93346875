/*
 * Reads the device's contact groups and supplies the order to show them in. loadGroups queries
 * every non-deleted, titled group, replaces known raw system titles with display names from
 * resources and skips excluded ids. parseGroupOrder reads a JSON array of names through
 * JsonStringCollector. When that fails it falls back to a default list built from the same
 * display-name strings, so the defaults line up with the renamed groups.
 */
package jp.ad.iij.miodial.phone;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.model.ContactGroup;

import org.json.JSONArray;
import org.json.JSONException;

public final class ContactGroups {
    /**
     * Arrays.asList gives a fixed-size list, so a caller that adds or removes entries gets
     * UnsupportedOperationException.
     */
    private static List<String> defaultGroups(Context context) {
        return Arrays.asList(context.getString(R.string.group_family), context.getString(R.string.group_friend), context.getString(R.string.group_coworkers), context.getString(R.string.group_starred_in_android), context.getString(R.string.group_my_contacts));
    }

    /**
     * Returns an empty list when the READ_CONTACTS check is not PERMISSION_GRANTED or the query yields no cursor.
     */
    public static List<ContactGroup> loadGroups(Context context, Set<String> excludedIds) {
        Cursor cursor = null;
        List<ContactGroup> groups = new ArrayList<>();
        // raw system group titles mapped to their display names
        Map titleMap = new HashMap();
        titleMap.put(context.getString(R.string.group_family_raw), context.getString(R.string.group_family));
        titleMap.put(context.getString(R.string.group_friend_raw), context.getString(R.string.group_friend));
        titleMap.put(context.getString(R.string.group_coworkers_raw), context.getString(R.string.group_coworkers));
        titleMap.put(context.getString(R.string.group_starred_in_android_raw), context.getString(R.string.group_starred_in_android));
        titleMap.put(context.getString(R.string.group_my_contacts_raw), context.getString(R.string.group_my_contacts));
        try {
            if (context.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                // The projection holds all four columns read below, so each getColumnIndex lookup
                // finds its column; a null sort order leaves row order to the provider.
                cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_SUMMARY_URI, new String[]{"_id", "title", "account_name", "account_type"}, "deleted = 0 AND title IS NOT NULL", null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int id = cursor.getInt(cursor.getColumnIndex("_id"));
                            String title = cursor.getString(cursor.getColumnIndex("title"));
                            // A title with no entry in the map is kept exactly as the provider
                            // returns it.
                            if (titleMap.containsKey(title)) {
                                title = (String) titleMap.get(title);
                            }
                            String accountName = cursor.getString(cursor.getColumnIndex("account_name"));
                            String accountType = cursor.getString(cursor.getColumnIndex("account_type"));
                            // Ids are compared as decimal strings, so group 7 is skipped only when
                            // the set holds "7".
                            if (!excludedIds.contains(String.valueOf(id))) {
                                groups.add(new ContactGroup(id, title, accountName, accountType));
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
            // The finally block still runs after this return, closing the cursor on success or on
            // any exception from the query or the reads.
            return groups;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static List<String> parseGroupOrder(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return defaultGroups(context);
        }
        try {
            List<String> order = new ArrayList();
            JSONArray array = new JSONArray(json);
            int length = array.length();
            Stream.range(0, length).forEach(new JsonStringCollector(order, array));
            return order;
        } catch (JSONException | RuntimeException e) {
            return defaultGroups(context);
        }
    }
}
