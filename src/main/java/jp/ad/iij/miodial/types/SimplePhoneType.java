package jp.ad.iij.miodial.types;

import jp.ad.iij.miodial.R;

/**
 * Four display categories. Declaration order differs from code order, so ordinal() is not the
 * code.
 */
public enum SimplePhoneType {
    HOME(1, R.string.phone_type_home),
    MOBILE(4, R.string.phone_type_mobile),
    WORK(2, R.string.phone_type_work),
    OTHER(3, R.string.phone_type_other),
    CUSTOM(0, R.string.phone_type_other),
    ;

    SimplePhoneType(int code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    private int code;
    public int labelRes;

    public static SimplePhoneType fromCode(int code) {
        for (SimplePhoneType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Unknown codes, like 0 itself, become CUSTOM, which shows the "other" label.
        return CUSTOM;
    }
}
