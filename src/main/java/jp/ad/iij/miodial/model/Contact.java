/*
 * Holds one address-book contact with its phone numbers, email addresses, group names and note,
 * and moves it between components as a Parcelable. The public constructor leaves the three lists
 * empty, and the Parcel constructor rebuilds them from parcelled data. The name accessors hide
 * null by returning an empty string. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package jp.ad.iij.miodial.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class Contact implements Parcelable {
    public final int contactId;
    private final String lookupKey;
    public final String photoUri;
    public final List<PhoneLabel> phones;
    public final List<EmailAddress> addresses;
    public final List<String> groups;
    public final String note;
    private final String displayName;
    private final String phoneticName;
    private final String photoThumbUri;

    public Contact(int contactId, String lookupKey, String displayName, String phoneticName, String photoUri, String photoThumbUri, String note) {
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.displayName = displayName;
        this.phoneticName = phoneticName;
        this.photoThumbUri = photoThumbUri;
        this.photoUri = photoUri;
        phones = new ArrayList<>();
        addresses = new ArrayList<>();
        groups = new ArrayList<>();
        this.note = note;
    }

    public final String getDisplayName() {
        // Null and empty names both come back as "", so callers can use the result without a null
        // check.
        return TextUtils.isEmpty(displayName) ? "" : displayName;
    }

    public final String getPhoneticName() {
        return TextUtils.isEmpty(phoneticName) ? "" : phoneticName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contactId);
        dest.writeString(this.lookupKey);
        dest.writeString(this.displayName);
        dest.writeString(this.phoneticName);
        dest.writeString(this.photoThumbUri);
        dest.writeString(this.photoUri);
        // Phones and addresses are typed lists rebuilt through their own CREATORs, so PhoneLabel
        // and EmailAddress must both be Parcelable; groups travel as plain strings.
        dest.writeTypedList(this.phones);
        dest.writeTypedList(this.addresses);
        dest.writeStringList(this.groups);
        // The note is written last, after the lists, and the Parcel constructor reads it last to
        // match.
        dest.writeString(this.note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; moving one read would shift
     * every later field.
     */
    protected Contact(Parcel in) {
        this.contactId = in.readInt();
        this.lookupKey = in.readString();
        this.displayName = in.readString();
        this.phoneticName = in.readString();
        this.photoThumbUri = in.readString();
        this.photoUri = in.readString();
        this.phones = in.createTypedArrayList(PhoneLabel.CREATOR);
        this.addresses = in.createTypedArrayList(EmailAddress.CREATOR);
        this.groups = in.createStringArrayList();
        this.note = in.readString();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
