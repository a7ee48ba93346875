package jp.ad.iij.miodial.fragment.setting;

import jp.ad.iij.miodial.MioPhone;

/**
 * Reads the live field on every call, so callers always see the latest toggle.
 */
final class PhoneVisibilitySupplier implements com.a.a.a.h<Boolean> {
    private final MioPhone phone;

    PhoneVisibilitySupplier(MioPhone phone) {
        this.phone = phone;
    }

    @Override
    public Boolean a() {
        return this.phone.noPhoneVisibility;
    }
}
