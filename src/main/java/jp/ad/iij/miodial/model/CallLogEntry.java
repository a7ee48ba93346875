/*
 * Holds one call-log row and its relatedCalls list, and carries them between Android components as
 * a Parcelable. The display helpers turn stored fields into text: getDurationText formats the raw
 * seconds string, and getDisplayName uses the cached name, or else a label that CallLogHelper
 * looks up from the number. writeToParcel and the Parcel constructor must keep the same field
 * order, with -1 standing for a null enum or date.
 */
package jp.ad.iij.miodial.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.phone.CallLogHelper;
import jp.ad.iij.miodial.types.CallType;
import jp.ad.iij.miodial.types.PhoneType;

public final class CallLogEntry implements Parcelable {
    public final int id;
    public final String number;
    private final String cachedName;
    public final PhoneType category;
    public final String accountId;
    public final CallType callType;
    public final Date date;
    /**
     * Kept as the raw string and parsed only when getDurationText runs.
     */
    private final String durationSeconds;
    public final List<CallLogEntry> relatedCalls;

    public CallLogEntry(int id, String number, String cachedName, PhoneType category, String accountId, CallType callType, Date date, String durationSeconds) {
        this.id = id;
        this.number = number;
        this.cachedName = cachedName;
        this.category = category;
        this.accountId = accountId;
        this.callType = callType;
        this.date = date;
        this.durationSeconds = durationSeconds;
        // Starts empty here; only the Parcel constructor fills it from parcelled data.
        relatedCalls = new ArrayList();
    }

    public final String getDurationText(Context context) {
        try {
            // Missed calls have no talk time, so they return an empty string before any parsing.
            if (callType == CallType.MISSED) {
                return "";
            }
            int duration = Integer.parseInt(durationSeconds);
            // For "125", duration is 125, so the format receives 2 minutes and 5 seconds.
            return context.getString(R.string.duration_format, duration / 60, duration % 60);
        } catch (NumberFormatException unused) {
            // Reached when durationSeconds is null or not an integer, such as "", so the
            // unknown-data string is shown instead of an exception.
            return context.getString(R.string.call_log_data_unknown);
        }
    }

    public final String getDisplayName(Context context) {
        return !TextUtils.isEmpty(cachedName) ? cachedName : CallLogHelper.getNumberLabel(context, number);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.number);
        dest.writeString(this.cachedName);
        // Enums travel as their ordinal, so the read depends on the enum constants keeping the
        // same order on both sides; -1 marks null.
        dest.writeInt(this.category == null ? -1 : this.category.ordinal());
        dest.writeString(this.accountId);
        dest.writeInt(this.callType == null ? -1 : this.callType.ordinal());
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.durationSeconds);
        // Each related entry is written by this same method, so nested entries serialize
        // recursively.
        dest.writeTypedList(this.relatedCalls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CallLogEntry(Parcel in) {
        this.id = in.readInt();
        this.number = in.readString();
        this.cachedName = in.readString();
        int tmpCategory = in.readInt();
        this.category = tmpCategory == -1 ? null : PhoneType.values()[tmpCategory];
        this.accountId = in.readString();
        int tmpCallType = in.readInt();
        this.callType = tmpCallType == -1 ? null : CallType.values()[tmpCallType];
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.durationSeconds = in.readString();
        // Uses CREATOR recursively to rebuild the related entries that writeToParcel wrote.
        this.relatedCalls = in.createTypedArrayList(CallLogEntry.CREATOR);
    }

    public static final Parcelable.Creator<CallLogEntry> CREATOR = new Parcelable.Creator<CallLogEntry>() {
        @Override
        public CallLogEntry createFromParcel(Parcel source) {
            return new CallLogEntry(source);
        }

        @Override
        public CallLogEntry[] newArray(int size) {
            return new CallLogEntry[size];
        }
    };
}
