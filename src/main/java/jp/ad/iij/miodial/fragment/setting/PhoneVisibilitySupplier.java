/*
 * Reports the checkbox row's state by reading MioPhone.noPhoneVisibility on every call, so it
 * follows the toggle's latest write.
 */
package jp.ad.iij.miodial.fragment.setting;

import com.annimon.stream.function.Supplier;

import jp.ad.iij.miodial.MioPhone;

final class PhoneVisibilitySupplier implements Supplier<Boolean> {
    private final MioPhone phone;

    PhoneVisibilitySupplier(MioPhone phone) {
        this.phone = phone;
    }

    @Override
    public Boolean get() {
        return this.phone.noPhoneVisibility;
    }
}
