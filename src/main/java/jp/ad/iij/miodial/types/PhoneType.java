/*
 * Maps contact phone type codes to label string resources; most types share the generic other
 * label, while WORK_MOBILE and WORK_PAGER reuse the mobile and pager labels.
 */
package jp.ad.iij.miodial.types;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import jp.ad.iij.miodial.R;

public enum PhoneType {
    HOME(Phone.TYPE_HOME, R.string.phone_type_home),
    MOBILE(Phone.TYPE_MOBILE, R.string.phone_type_mobile),
    WORK(Phone.TYPE_WORK, R.string.phone_type_work),
    FAX_WORK(Phone.TYPE_FAX_WORK, R.string.phone_type_fax_work),
    FAX_HOME(Phone.TYPE_FAX_HOME, R.string.phone_type_fax_home),
    PAGER(Phone.TYPE_PAGER, R.string.phone_type_pager),
    OTHER(Phone.TYPE_OTHER, R.string.phone_type_other),
    /**
     * From here on the labels collapse: CALLBACK, CAR and the rest show the same other label as
     * OTHER.
     */
    CALLBACK(Phone.TYPE_CALLBACK, R.string.phone_type_other),
    CAR(Phone.TYPE_CAR, R.string.phone_type_other),
    COMPANY_MAIN(Phone.TYPE_COMPANY_MAIN, R.string.phone_type_other),
    ISDN(Phone.TYPE_ISDN, R.string.phone_type_other),
    MAIN(Phone.TYPE_MAIN, R.string.phone_type_other),
    OTHER_FAX(Phone.TYPE_OTHER_FAX, R.string.phone_type_other),
    RADIO(Phone.TYPE_RADIO, R.string.phone_type_other),
    TELEX(Phone.TYPE_TELEX, R.string.phone_type_other),
    TTY_TDD(Phone.TYPE_TTY_TDD, R.string.phone_type_other),
    WORK_MOBILE(Phone.TYPE_WORK_MOBILE, R.string.phone_type_mobile),
    WORK_PAGER(Phone.TYPE_WORK_PAGER, R.string.phone_type_pager),
    ASSISTANT(Phone.TYPE_ASSISTANT, R.string.phone_type_other),
    MMS(Phone.TYPE_MMS, R.string.phone_type_other),
    CUSTOM(Phone.TYPE_CUSTOM, R.string.phone_type_other),
    ;

    PhoneType(int code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    private int code;
    private int labelRes;

    /**
     * Resolves the string through the given context on each call; nothing is cached.
     */
    public final String getLabel(Context context) {
        return context.getString(labelRes);
    }

    /**
     * Scans values in declaration order; an unknown code yields CUSTOM, whose label is the other
     * string, so e.g. a code not listed here shows as other.
     */
    public static PhoneType fromCode(int code) {
        for (PhoneType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return CUSTOM;
    }
}
