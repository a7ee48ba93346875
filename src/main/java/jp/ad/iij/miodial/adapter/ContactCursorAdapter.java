/*
 * Fills contact rows for a list from a cursor of contacts. The first a method inflates each row
 * once and stores a ContactViewHolder in its tag. The second a method reads the contact id and
 * lookup key from the list cursor, then queries the Contacts provider for that one contact's
 * display name and thumbnail URI, and fills the holder's views. Images come from the shared
 * ContactImageCache instance, either from the thumbnail URI or as a per-contact placeholder.
 */
package jp.ad.iij.miodial.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.image.ContactImageCache;

/**
 * 電話帳用カーソルアダプタ
 */
public final class ContactCursorAdapter extends android.support.v4.widget.d {
    /**
     * Only the two columns that the binding step reads are requested from the provider.
     */
    private static final String[] PROJECTION = new String[]{
            Contacts.DISPLAY_NAME,
            Contacts.PHOTO_THUMBNAIL_URI
    };

    private final ContactImageCache imageLoader;

    public ContactCursorAdapter(Context context) {
        super(context, (byte) 0);
        imageLoader = ContactImageCache.getInstance(context);
    }

    @Override
    public View a(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to false, inflate returns the row itself, sized by the parent's
        // layout params, instead of adding it to the parent; the list adds the row on its own.
        View convertView = inflater.inflate(R.layout.list_item_contact, parent, false /* 必ずfalseを引数に渡すこと */);
        final ContactViewHolder holder = new ContactViewHolder();
        holder.photo = (ImageView) convertView.findViewById(R.id.photo);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void a(View view, Context context, Cursor listCursor) {
        final ContactViewHolder holder = (ContactViewHolder) view.getTag();
        // The list cursor must carry both the contact id and lookup key columns, since
        // getColumnIndex gives -1 for a column that is absent.
        int contactIdIndex = listCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
        int contactId = listCursor.getInt(contactIdIndex);
        int lookupKeyIndex = listCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
        String lookupKey = listCursor.getString(lookupKeyIndex);
        Uri uri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
        Cursor cursor = null;
        try {
            // One provider query runs for every row bound, and the finally block closes its cursor
            // even when reading throws.
            cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                // A null or empty display name shows the nameless string instead.
                holder.name.setText(TextUtils.isEmpty(name) ?
                        context.getString(R.string.phone_book_nameless) : name);
                String photoUrl = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI));
                if (!TextUtils.isEmpty(photoUrl)) {
                    holder.photo.setImageDrawable(imageLoader.loadDrawable(d, photoUrl, contactId));
                } else {
                    holder.photo.setImageDrawable(imageLoader.getPlaceholder(contactId));
                }
            } else {
                // Every path sets both the name and the photo, so a reused row never keeps the
                // previous contact's text or image.
                holder.name.setText("");
                holder.photo.setImageDrawable(imageLoader.getPlaceholder(contactId));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 連絡先の行のViewHolder
     */
    static final class ContactViewHolder {
        TextView name;
        ImageView photo;
    }
}
