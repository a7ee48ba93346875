/*
 * Main screen: sets up the toolbar with a drawer toggle, a ViewPager of favorite pages linked to
 * tabs, and a button that opens DialActivity. It restores the last tab from MioPhone.topTabIndex
 * and saves each newly selected tab both there and in preferences. The JSON list in
 * mioPhone.disconInfo is scanned twice: once at launch for a due entry newer than the last watched
 * one, and again when InfoUpdateTask reports, this time for a due starred entry; the chosen entry
 * is copied into MioPhone and InfoActivity opens. Permission requests use codes 0, 2, 4 and 6,
 * which onRequestPermissionsResult maps back to their follow-up actions.
 */
package jp.ad.iij.miodial.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.adapter.FavoritePagerAdapter;
import jp.ad.iij.miodial.fragment.calllog.CallLogFragment;
import jp.ad.iij.miodial.fragment.favorite.FavoriteListFragment;
import jp.ad.iij.miodial.fragment.setting.DrawerFragment;
import jp.ad.iij.miodial.model.DatedEntry;
import jp.ad.iij.miodial.phone.DateParser;
import jp.ad.iij.miodial.sync.InfoUpdateTask;

public class TopActivity extends ToolbarActivity implements ViewPager.f {
    /**
     * Assigned in onCreate only when e() is non-null; onBackPressed and the navigation listener
     * read it.
     */
    DrawerLayout drawerLayout;
    private android.support.v7.a.b drawerToggle;
    /**
     * The Application object cast to MioPhone; holds the tab index, disconInfo and the info-entry
     * fields this class reads and writes.
     */
    MioPhone mioPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        initToolbar();

        if (e() != null) {
            e().a(R.drawable.ic_ab_menu);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            // The override runs the superclass method first, then asks for READ_PHONE_STATE on API
            // 23 to 28, or for READ_PHONE_NUMBERS on API 29 and later, both with request code 0,
            // whose grant refreshes the drawer fragment's phone number.
            drawerToggle = new android.support.v7.a.b(this, drawerLayout, (Toolbar) findViewById(R.id.toolbar)) {
                @Override
                public final void a(View view) {
                    super.a(view);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 0);
                    }
                }
            };
            drawerLayout.a(drawerToggle);
            drawerToggle.c();
        }

        // Must be set before the tab restore below reads topTabIndex.
        mioPhone = (MioPhone) getApplication();

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FavoritePagerAdapter(this, d()));
        viewPager.a(this);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        FloatingActionButton dialButton = (FloatingActionButton) findViewById(R.id.dial_button);
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(TopActivity.this, DialActivity.class));
            }
        });

        // Restores the tab index held in MioPhone; b stores each later selection there.
        viewPager.setCurrentItem(mioPhone.topTabIndex);

        InfoUpdateTask updateTask = new InfoUpdateTask(mioPhone);
        // Attached before execute so it is already present whenever the task calls onUpdated.
        updateTask.listener = new InfoUpdateTask.UpdateListener() {
            @Override
            public final void onUpdated() {
                try {
                    // Parses disconInfo again when the callback runs rather than reusing the list
                    // parsed in onCreate.
                    List<DatedEntry> discon_info = (List<DatedEntry>) new com.google.gson.Gson().fromJson(mioPhone.disconInfo, new com.google.gson.reflect.TypeToken<List<DatedEntry>>() {
                    }.getType());
                    Date now = new Date();

                    // show the first starred entry whose date has come
                    for (int n = 0; n < discon_info.size(); n++) {
                        DatedEntry entry = discon_info.get(n);
                        Date date = DateParser.parseDate(entry.date);

                        Boolean starred = entry.starred;
                        // Unlike the launch check, this one ignores watched and displayTime: the
                        // first starred entry in list order whose date is now or earlier wins.
                        // With entries [unstarred past, starred future, starred past], the third
                        // is shown. A null starred throws NullPointerException when unboxed, which
                        // the catch below absorbs.
                        if (starred && now.compareTo(date) >= 0) {
                            mioPhone.setDisplayTime(date);
                            mioPhone.setImageTop(entry.name);
                            mioPhone.setImageBottom(entry.number);
                            mioPhone.setDescription(entry.memo);
                            // starred is always true at this point.
                            mioPhone.setDiscon(starred);
                            mioPhone.setWatched(false);
                            startActivity(new Intent(TopActivity.this, InfoActivity.class));
                            // Returning at the first match means at most one InfoActivity starts
                            // per callback.
                            return;
                        }
                    }
                } catch (NullPointerException | ParseException ignore) {
                }
            }
        };
        updateTask.execute();

        try {
            // Read once before the loop; entries are tested in list order.
            boolean watched = mioPhone.watched;
            List<DatedEntry> discon_info = (List<DatedEntry>) new com.google.gson.Gson().fromJson(mioPhone.disconInfo, new com.google.gson.reflect.TypeToken<List<DatedEntry>>() {
            }.getType());
            Date now = new Date();

            // show the first due entry that is newer than the one last watched
            for (int n = 0; n < discon_info.size(); n++) {
                DatedEntry entry = discon_info.get(n);
                Date date = DateParser.parseDate(entry.date);
                if (now.compareTo(date) >= 0) {
                    // An entry qualifies if watched is false, or if its date is strictly after the
                    // stored displayTime. Example: watched true, displayTime 10:00, due entries at
                    // 09:00 then 11:00 give the 11:00 one; an entry at exactly 10:00 is skipped.
                    if (!watched || date.after(mioPhone.displayTime)) {
                        mioPhone.setDisplayTime(date);
                        mioPhone.setImageTop(entry.name);
                        mioPhone.setImageBottom(entry.number);
                        mioPhone.setDescription(entry.memo);
                        mioPhone.setDiscon(entry.starred);
                        // With watched now false, the next launch check accepts the first due
                        // entry in the list until something sets watched true again.
                        mioPhone.setWatched(false);
                        startActivity(new Intent(this, InfoActivity.class));
                        return;
                    }
                }
            }
        } catch (NullPointerException | ParseException ignore) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // drawerToggle.a gets the item first; menu items are matched only when it returns false.
        if (drawerToggle.a(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.menu_show_contacts:
                // Below API 23 no runtime grant is needed, so contacts open directly; otherwise a
                // missing READ_CONTACTS is requested with code 2, and ContactsActivity opens from
                // the result callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
                    return true;
                } else {
                    startActivity(new Intent(TopActivity.this, ContactsActivity.class));
                    return true;
                }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When drawerLayout.d() is true, back goes to drawerLayout.c() and the default back
        // handling does not run.
        if (drawerLayout.d()) {
            drawerLayout.c();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void setupNavigationClick() {
        // Replaces the base behavior of finishing the activity: the lock mode of the start-edge
        // drawer is read first, so a drawer locked open never reaches b() and one locked closed
        // never reaches a().
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int lockMode = drawerLayout.a(Gravity.START);
                    if (drawerLayout.e() && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                        drawerLayout.b();
                    } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                        drawerLayout.a();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Runs for every request code: once READ_CONTACTS is held on API 23 and later, MioPhone
        // reloads its groups if they are still null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            MioPhone app = (MioPhone) getApplication();
            if (app.groups == null) {
                app.reloadGroups();
            }
        }

        DrawerFragment drawerFragment = null;
        CallLogFragment callLogFragment = null;
        FavoriteListFragment favoriteFragment = null;

        // Finds the fragments by type among those returned by d().c(); if several share a type the
        // last one wins, and any type not found stays null.
        for (android.support.v4.b.l fragment : d().c()) {
            if (fragment instanceof DrawerFragment) {
                drawerFragment = (DrawerFragment) fragment;
            }
            if (fragment instanceof CallLogFragment) {
                callLogFragment = (CallLogFragment) fragment;
            }
            if (fragment instanceof FavoriteListFragment) {
                favoriteFragment = (FavoriteListFragment) fragment;
            }
        }

        // Each case acts only when the first permission of its request was granted; for code 6,
        // which asks for three permissions, only the READ_CALL_LOG result is checked.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    drawerFragment.refreshPhoneNumber();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(TopActivity.this, ContactsActivity.class));
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    favoriteFragment.reloadFavorites();
                }
                break;
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callLogFragment.reloadCallLog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public final void a(int position, float positionOffset) {
        // do nothing
    }

    @Override
    public final void b(int position) {
        // Kept in memory and saved under "last-select-tab-top-2" in the "Preference" file; skipped
        // while mioPhone is still null.
        if (mioPhone != null) {
            mioPhone.topTabIndex = position;
            mioPhone.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putInt("last-select-tab-top-2", position).apply();
        }

        // Tab 0 asks for call log, contacts and phone permissions with code 6, and tabs 0 and 1
        // both ask for contacts with code 4; other positions request nothing. On tab 0 with
        // nothing granted, two requests go out, code 6 then code 4.
        switch (position) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE},
                            6);
                }
                // falls through: the contacts check below also runs for tab 0
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            4);
                }
                break;
        }
    }

    @Override
    public final void a(int state) {
        // do nothing
    }
}
