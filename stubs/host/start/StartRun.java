// Stands in for a user's first start on a phone: grants the permissions the app asks for, fills
// the contacts and call log from data.json, starts the info server, then launches the manifest's
// launcher activity the way Android does, prints the text on the screen it reaches and writes a
// screenshot of it to target/start.png. Run by Start; not named *Test, so surefire skips it.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import host.HostSetup;
import host.InfoServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ja-rJP-w360dp-h640dp-xhdpi")
public final class StartRun {
    private static final File SCREENSHOT = new File("target/start.png");

    @Test
    public void start() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final PackageManager packageManager = application.getPackageManager();
        // Every permission the app asks for is granted before launch, whereas a real first start
        // on Android 6.0 or later asks the user for dangerous permissions at runtime.
        shadowOf(application).grantPermissions(packageManager.getPackageInfo(application.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        HostSetup.registerProvider();
        HostSetup.fill(application, HostSetup.DATA_FILE);
        final InfoServer infoServer = HostSetup.startInfoServer(HostSetup.DATA_FILE, HostSetup.IMAGE_DIR);
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(application.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final ActivityInfo launcher = packageManager.resolveActivity(intent, 0).activityInfo;
            intent.setClassName(launcher.packageName, launcher.name);
            // setup() takes the activity through create, start, resume and visible at once on this
            // thread, rather than the system stepping it through them.
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            final View decorView = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(decorView);
            final Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
            SCREENSHOT.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(SCREENSHOT)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + SCREENSHOT.getPath());
        } finally {
            infoServer.stop();
        }
    }

    /**
     * Prints the text of every shown TextView (buttons and toolbar titles included), in view order.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
