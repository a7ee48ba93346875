/*
 * Maps call-log type codes to a call type carrying a normal and a selected icon resource. fromCode
 * returns the first type whose code matches and falls back to VOICEMAIL for any other code, so
 * unmapped codes show the voicemail icons.
 */
package jp.ad.iij.miodial.types;

import android.provider.CallLog;

import jp.ad.iij.miodial.R;

public enum CallType {
    OUTGOING(CallLog.Calls.OUTGOING_TYPE, R.drawable.ic_history_out, R.drawable.ic_history_call_out_s),
    INCOMING(CallLog.Calls.INCOMING_TYPE, R.drawable.ic_history_call_in, R.drawable.ic_history_call_in_s),
    MISSED(CallLog.Calls.MISSED_TYPE, R.drawable.ic_history_call_miss, R.drawable.ic_history_call_miss_s),
    VOICEMAIL(CallLog.Calls.VOICEMAIL_TYPE, R.drawable.ic_history_voicemail, R.drawable.ic_call_history_voismail_s),
    ;

    CallType(int code, int iconRes, int iconSelectedRes) {
        this.code = code;
        this.iconRes = iconRes;
        this.iconSelectedRes = iconSelectedRes;
    }

    private int code;
    public int iconRes;
    public int iconSelectedRes;
    public static CallType fromCode(int code) {
        for (CallType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return VOICEMAIL;
    }
}
