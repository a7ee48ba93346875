/*
 * Deferred task that, when run, passes the stored activity and the stored PhoneLabel's getName()
 * result to DialHelper.dialNumber; both objects are fixed when create builds it.
 */
package jp.ad.iij.miodial.activity;

import android.support.v4.b.m;

import jp.ad.iij.miodial.model.PhoneLabel;
import jp.ad.iij.miodial.phone.DialHelper;

final class SettingsSaveRunnable implements Runnable {
    private final m activity;
    private final PhoneLabel settings;

    private SettingsSaveRunnable(m activity, PhoneLabel settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public static Runnable create(m activity, PhoneLabel settings) {
        return new SettingsSaveRunnable(activity, settings);
    }

    @Override
    public final void run() {
        DialHelper.dialNumber(this.activity, this.settings.getName());
    }
}
