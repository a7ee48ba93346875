/*
 * Base activity for screens whose layout has a Toolbar at R.id.toolbar; subclasses call
 * initToolbar or initToolbarWithBack after setContentView, since setupToolbar looks that view up.
 * The home item finishes the activity, and on some older LGE devices releasing the hardware menu
 * key opens the options menu.
 */
package jp.ad.iij.miodial.activity;

import android.os.Build;
import android.support.v7.a.f;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import jp.ad.iij.miodial.R;

public abstract class ToolbarActivity extends f {
    protected Toolbar toolbar;

    protected final void initToolbar() {
        setupToolbar(0, 0);
    }

    protected final void initToolbarWithBack() {
        setupToolbar(0, R.drawable.ic_ab_backallow);
    }

    /**
     * Both init helpers pass 0 for titleRes, so they take the else branch and clear the title to
     * an empty string; a homeAsUpIndicator of 0 leaves the indicator as it is.
     */
    protected final void setupToolbar(int titleRes, int homeAsUpIndicator) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);

        if (e() != null) {
            e().a(true);
            if (titleRes > 0) {
                e().b(true);
                setTitle(titleRes);
            } else {
                e().b(false);
                setTitle("");
            }
            if (homeAsUpIndicator > 0) {
                e().a(homeAsUpIndicator);
            }
        }

        setupNavigationClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key-down is consumed on those devices, so only the matching key-up below acts on the
        // key.
        if (keyCode == KeyEvent.KEYCODE_MENU && isLegacyLgeDevice()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && isLegacyLgeDevice()) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private static boolean isLegacyLgeDevice() {
        // True only for API levels 11 to 18 (above GINGERBREAD_MR1 and below KITKAT) when the
        // maker is "LGE" or the device is "E6710", compared case-insensitively.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                && ("LGE".equalsIgnoreCase(Build.MANUFACTURER) || "E6710".equalsIgnoreCase(Build.DEVICE));
    }

    protected void setupNavigationClick() {
        // On API 18 and below the navigation button gets its own listener, which finishes the
        // activity; TopActivity overrides this method.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finish();
                }
            });
        }
    }
}
