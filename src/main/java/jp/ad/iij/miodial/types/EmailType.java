/*
 * Maps the contacts provider's email type codes to display string resources. fromCode searches
 * linearly in declaration order and returns the first constant whose code matches.
 */
package jp.ad.iij.miodial.types;

import android.provider.ContactsContract.CommonDataKinds.Email;

import jp.ad.iij.miodial.R;

/**
 * Four display categories. Declaration order differs from code order, so ordinal() is not the
 * code.
 */
public enum EmailType {
    HOME(Email.TYPE_HOME, R.string.phone_type_home),
    MOBILE(Email.TYPE_MOBILE, R.string.phone_type_mobile),
    WORK(Email.TYPE_WORK, R.string.phone_type_work),
    OTHER(Email.TYPE_OTHER, R.string.phone_type_other),
    /**
     * CUSTOM reuses the "other" string, so OTHER and CUSTOM look the same on screen.
     */
    CUSTOM(Email.TYPE_CUSTOM, R.string.phone_type_other),
    ;

    EmailType(int code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    private int code;
    public int labelRes;

    public static EmailType fromCode(int code) {
        for (EmailType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Unknown codes, like 0 itself, become CUSTOM, which shows the "other" label.
        return CUSTOM;
    }
}
