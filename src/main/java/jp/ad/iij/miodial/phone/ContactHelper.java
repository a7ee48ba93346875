/*
 * Looks up contacts in the Contacts provider by phone number or by contact id and builds the app's
 * contact models from the rows. Number lookups go through the PhoneLookup filter URI with the
 * number encoded into its path, and id lookups select Contacts rows by _ID. getContactDetailById
 * reads the base row and the note, then phones, emails and group names, each in its own query, and
 * getContactIdByNumber feeds a looked-up id into it. Each query method checks READ_CONTACTS first
 * and closes its cursor in a finally block, so returns from inside try still release it.
 */
package jp.ad.iij.miodial.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;

import java.util.ArrayList;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.model.ContactSummary;
import jp.ad.iij.miodial.model.CachedContact;
import jp.ad.iij.miodial.model.Contact;
import jp.ad.iij.miodial.model.GroupContainer;
import jp.ad.iij.miodial.model.PhoneLabel;
import jp.ad.iij.miodial.model.EmailAddress;
import jp.ad.iij.miodial.types.PhoneType;
import jp.ad.iij.miodial.types.EmailType;

public final class ContactHelper {

    /**
     * Returns the display name of the first PhoneLookup match, or an empty string when permission
     * is missing, the cursor is null or nothing matches; unlike getContactByNumber it does not
     * reject an empty number first.
     */
    public static String getContactNameByNumber(Context ctx, String number) {
        Cursor cursor = null;
        try {
            // Uri.encode escapes characters such as # and + so they stay part of the appended path
            // segment instead of being read as URI syntax.
            final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            final String[] fields = {ContactsContract.PhoneLookup.DISPLAY_NAME};

            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            cursor = ctx.getContentResolver().query(uri, fields, null, null, null);

            // moveToNext on a freshly returned cursor, which sits before the first row, moves to
            // that first row, so only the first match is read.
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int nameField = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    return cursor.getString(nameField);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Returns only the first match as a CachedContact built from the matched row's own NUMBER,
     * TYPE and LABEL rather than the argument; null for an empty number, missing permission or no
     * match.
     */
    public static CachedContact getContactByNumber(Context ctx, String number) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        final String[] fields = {ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.TYPE,
                ContactsContract.PhoneLookup.LABEL};

        try {
            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            cursor = ctx.getContentResolver().query(uri, fields, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
                    final PhoneType phoneType = PhoneType.fromCode(cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup.TYPE)));
                    final String label = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LABEL));
                    final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    final String thumbUrl = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
                    return new CachedContact(new PhoneLabel(phoneNumber, phoneType, label), name, thumbUrl);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads only the name and thumbnail for the given _ID; returns null when permission is missing
     * or no row has that id.
     */
    public static ContactSummary getContactById(Context ctx, int contactId) {
        Cursor cursor = null;
        final ContentResolver resolver = ctx.getContentResolver();
        final Uri uri = ContactsContract.Contacts.CONTENT_URI;
        final String[] fields = {ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI};
        // The id is bound through the ? placeholder and selectionArgs instead of being
        // concatenated into the SQL text.
        final String selection = ContactsContract.Contacts._ID + " = ?";
        final String[] selectionArgs = {String.valueOf(contactId)};

        try {
            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            cursor = resolver.query(uri, fields, selection, selectionArgs, null);

            ContactSummary contact = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    final String thumbUrl = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                    contact = new ContactSummary(contactId, name, thumbUrl);
                }
            }
            return contact;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the full Contact in two phases: while the base cursor is open it reads the row and
     * the note, then after closing it runs the phone, email and group queries. Returns null when
     * permission is missing or no row has the id, and in that case none of the follow-up queries
     * run.
     */
    public static Contact getContactDetailById(Context ctx, int contactId) {
        Cursor cursor = null;
        ContentResolver resolver = ctx.getContentResolver();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String selection = ContactsContract.Contacts._ID + " = ?";
        String[] selectionArgs = {String.valueOf(contactId)};
        Contact contact = null;
        try {

            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            // A null projection fetches all columns, which covers LOOKUP_KEY, PHONETIC_NAME and
            // PHOTO_URI read below.
            cursor = resolver.query(uri, null, selection, selectionArgs, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    final String phoneticName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHONETIC_NAME));
                    final String photoUrl = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    final String photoThumbUrl = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                    // getContactNote runs a second query while this cursor is still open; it gives
                    // null when the contact has no non-empty note.
                    final String note = getContactNote(ctx, String.valueOf(contactId));
                    contact = new Contact(contactId, lookupKey, name, phoneticName,
                            photoUrl, photoThumbUrl, note);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (contact != null) {
            // Each list helper returns an empty list rather than null, so the contact is still
            // returned even if one of them finds nothing; the items are passed to PhoneAdder,
            // EmailAdder and GroupNameAdder built on this contact.
            Stream.of(getContactPhones(ctx, String.valueOf(contactId))).forEach(new PhoneAdder(contact));
            Stream.of(getContactEmails(ctx, String.valueOf(contactId))).forEach(new EmailAdder(contact));
            Stream.of(getContactGroups(ctx, String.valueOf(contactId))).forEach(new GroupNameAdder(contact));
        }

        return contact;
    }

    /**
     * Returns a full Contact, not an id: the first PhoneLookup match's _ID is passed to
     * getContactDetailById; null for an empty number, missing permission or no match.
     */
    public static Contact getContactIdByNumber(Context ctx, String number) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        final String[] fields = {ContactsContract.PhoneLookup._ID};

        try {
            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            cursor = ctx.getContentResolver().query(uri, fields, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The detail lookup runs its own queries while this cursor stays open; the
                    // finally block closes it after the return value is built.
                    return getContactDetailById(ctx, cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)));
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Reads the first Data row of the contact with the note MIME type; an empty or missing note, a
     * denied permission and a null cursor all give null.
     */
    private static String getContactNote(Context ctx, String contactId) {
        Cursor cursor = null;
        String[] selectionArgs = {contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};

        try {
            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            cursor = ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Note.DATA1},
                    ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? ",
                    selectionArgs, null);


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String note = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.DATA1));
                    if (!TextUtils.isEmpty(note)) {
                        return note;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Collects every phone row of the contact in provider order, since no sort order is given; the
     * list is empty, never null, on denial or when there are no rows.
     */
    private static List<PhoneLabel> getContactPhones(Context ctx, String contactId) {
        List<PhoneLabel> phoneNumbers = new ArrayList<>();

        Cursor cursor = null;
        try {
            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return phoneNumbers;
            }

            cursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);

            if (cursor != null) {
                // moveToFirst guards the do-while, which would otherwise read from an empty cursor
                // before testing for a row.
                if (cursor.moveToFirst()) {
                    do {
                        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        PhoneType type = PhoneType.fromCode(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
                        String label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                        phoneNumbers.add(new PhoneLabel(number, type, label));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return phoneNumbers;
    }

    /**
     * Same row-by-row pattern as getContactPhones, reading the address, type and label of Email
     * rows into EmailAddress values.
     */
    private static List<EmailAddress> getContactEmails(Context ctx, String contactId) {
        List<EmailAddress> emailAddresses = new ArrayList<>();

        Cursor cursor = null;
        try {
            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return emailAddresses;
            }

            cursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String value = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                        EmailType type = EmailType.fromCode(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)));
                        String label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
                        emailAddresses.add(new EmailAddress(value, type, label));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return emailAddresses;
    }

    /**
     * Maps the contact's group-membership Data rows to names using the GroupContainer list in
     * mioPhone.groups; the application context must be a MioPhone or the cast throws
     * ClassCastException, and the cast runs before the permission check.
     */
    private static List<String> getContactGroups(Context ctx, String contactId) {
        List<String> groupNames = new ArrayList<>();

        MioPhone mioPhone = (MioPhone) ctx.getApplicationContext();

        Cursor cursor = null;
        try {
            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return groupNames;
            }

            // Filtering by CONTACT_ID and the GroupMembership MIME type limits the Data rows to
            // this contact's memberships, each carrying a GROUP_ROW_ID.
            cursor = ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                    ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? ",
                    new String[]{contactId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // The row id is turned into a String because it is compared with equals()
                        // against each container's group ids from getGroupIds().
                        String rowId = String.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)));
                        // 所属グループのIDに一致するグループ名を追加する
                        Optional<GroupContainer> group = Stream.of(mioPhone.groups).filter(new AnyMatchPredicate(rowId)).findFirst();
                        Consumer addGroupName = new FieldCollector(groupNames);
                        // Only the first container whose ids match is used, and a membership row
                        // that matches no container adds nothing, so the list can be shorter than
                        // the number of rows.
                        if (group.isPresent()) {
                            addGroupName.accept(group.get());
                        }
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupNames;
    }
}
