/*
 * Setup shared by the job tests. phone() must run first in each test, because it grants
 * permissions, registers and fills the host contacts provider, and sets the app state that screens
 * check when they start. await then polls a condition while letting queued main-thread work run.
 */
package jp.ad.iij.miodial;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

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
    // Grants every permission the manifest requests, read from the installed package info.
    shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
        PackageManager.GET_PERMISSIONS).requestedPermissions);
    HostSetup.registerProvider();
    HostSetup.fill(app, HostSetup.DATA_FILE);
    app.setPrivacyAgreed(true);
    app.reloadGroups();
    // Runs the work queued on the main looper so far, so setup has settled before phone returns.
    ShadowLooper.idleMainLooper();
    return app;
  }

  /** Idles the main looper until the condition holds, at most 5 s (loaders load in the background). */
  public static void await(BooleanSupplier condition) throws InterruptedException {
    // 100 tries of 50 ms each give the 5 s limit, and the loop stops early once the condition
    // holds.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The condition is checked once more after the loop, so a timeout fails the test instead of
    // returning quietly.
    assertTrue(condition.getAsBoolean());
  }
}
