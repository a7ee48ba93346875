/*
 * One email entry of a contact, made Parcelable so it can travel inside an Intent or a Bundle.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order (value,
 * kind, label), so a change to one needs the same change to the other. CREATOR is the static field
 * Android looks up to rebuild instances.
 */
package jp.ad.iij.miodial.model;

import android.os.Parcel;
import android.os.Parcelable;

import jp.ad.iij.miodial.types.EmailType;

public final class EmailAddress implements Parcelable {
    public final String value;
    public final EmailType kind;
    public final String label;

    public EmailAddress(String value, EmailType kind, String label) {
        this.value = value;
        this.kind = kind;
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null through, so a null value or label comes back as
        // null.
        dest.writeString(this.value);
        // Kind is sent as its ordinal, with -1 for null. Reordering EmailType constants
        // changes what decodes.
        dest.writeInt(this.kind == null ? -1 : this.kind.ordinal());
        dest.writeString(this.label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected EmailAddress(Parcel in) {
        this.value = in.readString();
        int tmpKind = in.readInt();
        // An ordinal outside EmailType.values() throws ArrayIndexOutOfBoundsException.
        this.kind = tmpKind == -1 ? null : EmailType.values()[tmpKind];
        this.label = in.readString();
    }

    /**
     * newArray only allocates the array; its slots start as null.
     */
    public static final Parcelable.Creator<EmailAddress> CREATOR = new Parcelable.Creator<EmailAddress>() {
        @Override
        public EmailAddress createFromParcel(Parcel source) {
            return new EmailAddress(source);
        }

        @Override
        public EmailAddress[] newArray(int size) {
            return new EmailAddress[size];
        }
    };
}
