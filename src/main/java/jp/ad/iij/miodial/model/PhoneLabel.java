/*
 * Describes one phone entry of a contact: a name, a PhoneType and an optional custom label, with
 * Parcelable support. getDisplayLabel chooses the text to show and uses the custom label only when
 * the type is CUSTOM.
 */
package jp.ad.iij.miodial.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.types.PhoneType;

public class PhoneLabel implements Parcelable {
    private final String name;
    private final PhoneType type;
    private final String customLabel;

    public PhoneLabel(String name, PhoneType type, String customLabel) {
        this.name = name;
        this.type = type;
        this.customLabel = customLabel;
    }

    public final String getName() {
        boolean hasName = !TextUtils.isEmpty(this.name);
        // Null and empty names both come back as an empty string.
        return hasName ? this.name : "";
    }

    public final String getDisplayLabel(Context context) {
        if (type == PhoneType.CUSTOM) {
            // A CUSTOM type with no label text falls back to the shared unknown-data string.
            return TextUtils.isEmpty(customLabel) ? context.getString(R.string.call_log_data_unknown) : customLabel;
        }
        // Any other type takes its label text from the PhoneType itself.
        return type.getLabel(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The type travels as its ordinal, with -1 for null, to match the read in the Parcel
        // constructor.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.customLabel);
    }

    protected PhoneLabel(Parcel in) {
        this.name = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : PhoneType.values()[tmpType];
        this.customLabel = in.readString();
    }

    public static final Parcelable.Creator<PhoneLabel> CREATOR = new Parcelable.Creator<PhoneLabel>() {
        @Override
        public PhoneLabel createFromParcel(Parcel source) {
            return new PhoneLabel(source);
        }

        @Override
        public PhoneLabel[] newArray(int size) {
            return new PhoneLabel[size];
        }
    };
}
