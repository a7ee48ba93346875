package jp.ad.iij.miodial.model;

import android.os.Parcel;
import android.os.Parcelable;

import jp.ad.iij.miodial.types.SimplePhoneType;

public final class TypedValue2 implements Parcelable {
    public final String value;
    public final SimplePhoneType kind;
    public final String label;

    public TypedValue2(String value, SimplePhoneType kind, String label) {
        this.value = value;
        this.kind = kind;
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        // Kind is sent as its ordinal, with -1 for null. Reordering SimplePhoneType constants
        // changes what decodes.
        dest.writeInt(this.kind == null ? -1 : this.kind.ordinal());
        dest.writeString(this.label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TypedValue2(Parcel in) {
        this.value = in.readString();
        int tmpKind = in.readInt();
        // An ordinal outside SimplePhoneType.values() throws ArrayIndexOutOfBoundsException.
        this.kind = tmpKind == -1 ? null : SimplePhoneType.values()[tmpKind];
        this.label = in.readString();
    }

    public static final Parcelable.Creator<TypedValue2> CREATOR = new Parcelable.Creator<TypedValue2>() {
        @Override
        public TypedValue2 createFromParcel(Parcel source) {
            return new TypedValue2(source);
        }

        @Override
        public TypedValue2[] newArray(int size) {
            return new TypedValue2[size];
        }
    };
}
