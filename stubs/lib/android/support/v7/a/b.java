package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/**
 * Stands in for the support library's ActionBarDrawerToggle (shrunk to android.support.v7.a.b).
 * The toolbar's navigation button and the home menu item toggle the drawer. No drawer arrow is
 * drawn: the activity sets its own navigation icon, so there is no indicator state to follow.
 */
public class b implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;

    /** The open/close description strings were folded away. */
    public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        // The navigation button's content description is never set or changed here, unlike the
        // support library's toggle, which describes it as opening or closing the drawer.
        toolbar.setNavigationOnClickListener(view -> toggle());
    }

    /** onDrawerOpened */
    @Override
    public void a(View drawerView) {
    }

    /** onDrawerClosed */
    @Override
    public void b(View drawerView) {
    }

    /** syncState: nothing to sync without the drawer arrow. */
    public void c() {
    }

    /** onOptionsItemSelected: the home item toggles the drawer. */
    public boolean a(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            toggle();
            return true;
        }
        return false;
    }

    private void toggle() {
        final int lockMode = drawerLayout.a(Gravity.START);
        if (drawerLayout.e() && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            drawerLayout.b();
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.a();
        }
    }
}
