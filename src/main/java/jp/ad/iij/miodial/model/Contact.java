package jp.ad.iij.miodial.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor starts phones, addresses and groups empty for callers to fill. The references
 * are final, but the lists stay mutable.
 */
public final class Contact implements Parcelable {
    public final int contactId;
    private final String displayName;
    public final String lookupKey;
    public final List<PhoneLabel> phones;
    public final List<TypedValue2> addresses;
    public final List<String> groups;
    public final String note;
    private final String nickname;
    private final String organization;
    private final String phoneticName;

    public Contact(int contactId, String displayName, String nickname, String organization, String lookupKey, String phoneticName, String note) {
        this.contactId = contactId;
        this.displayName = displayName;
        this.nickname = nickname;
        this.organization = organization;
        this.phoneticName = phoneticName;
        this.lookupKey = lookupKey;
        phones = new ArrayList<>();
        addresses = new ArrayList<>();
        groups = new ArrayList<>();
        this.note = note;
    }

    public final String getNickname() {
        // Null and empty both become "", so callers need no null check.
        return TextUtils.isEmpty(nickname) ? "" : nickname;
    }

    public final String getOrganization() {
        return TextUtils.isEmpty(organization) ? "" : organization;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contactId);
        dest.writeString(this.displayName);
        dest.writeString(this.nickname);
        dest.writeString(this.organization);
        dest.writeString(this.phoneticName);
        dest.writeString(this.lookupKey);
        // Lists are written after the scalar fields and read back through each element type's
        // CREATOR.
        dest.writeTypedList(this.phones);
        dest.writeTypedList(this.addresses);
        dest.writeStringList(this.groups);
        dest.writeString(this.note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must follow the order of writeToParcel, with note read last.
     */
    protected Contact(Parcel in) {
        this.contactId = in.readInt();
        this.displayName = in.readString();
        this.nickname = in.readString();
        this.organization = in.readString();
        this.phoneticName = in.readString();
        this.lookupKey = in.readString();
        this.phones = in.createTypedArrayList(PhoneLabel.CREATOR);
        this.addresses = in.createTypedArrayList(TypedValue2.CREATOR);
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
