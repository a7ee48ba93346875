package jp.ad.iij.miodial;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.HostSetup;

/**
 * The phone the job tests start from: the permissions a user grants, the start's contacts and
 * calls in the host provider, the privacy policy agreed and the groups loaded.
 */
public final class Fixtures {
  private Fixtures() {
  }

  public static MioPhone phone() throws Exception {
    final MioPhone app = (MioPhone) RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
        PackageManager.GET_PERMISSIONS).requestedPermissions);
    HostSetup.registerProvider();
    HostSetup.fill(app, HostSetup.DATA_FILE);
    app.setPrivacyAgreed(true);
    app.reloadGroups();
    ShadowLooper.idleMainLooper();
    return app;
  }
}
