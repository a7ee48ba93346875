/*
 * Holds app-wide settings and the contact group list for the process, loading both when the
 * application starts. onCreate reads each setting from the "Preference" store into a public field,
 * then builds the groups through reloadGroups when contacts may be read. reloadGroups loads the
 * contact groups with the excluded ids, merges groups that share a name into one GroupContainer
 * each, saves the resulting name order and replaces groups. A content observer on the contact
 * groups table calls reloadGroups again on every change. Each setter updates its field first and
 * then writes the same key that onCreate reads, so the value survives a restart.
 */
package jp.ad.iij.miodial;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.c.g;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.ad.iij.miodial.model.ContactGroup;
import jp.ad.iij.miodial.model.GroupContainer;
import jp.ad.iij.miodial.phone.ContactGroups;
import jp.ad.iij.miodial.phone.IndexComparator;
import jp.ad.iij.miodial.phone.NameEqualsPredicate;
import jp.ad.iij.miodial.phone.NameExtractor;

import org.json.JSONArray;

public class MioPhone extends Application {
  public boolean                noPhoneVisibility;
  /**
   * Read-only view; nothing in this class changes or saves it after onCreate.
   */
  public Set<String>            excludedGroupIds;
  public String                 description;
  public int                    topTabIndex;
  public String                 contactsTabName;
  public boolean                privacyAgreed;
  /**
   * Replaced whole by each reload and never changed in place; it stays null if onCreate skips the
   * first reload.
   */
  public List<GroupContainer>   groups;
  public boolean                watched;
  public boolean                discon;
  public String                 disconInfo;
  public Date                   lastUpdate;
  public Date                   displayTime;
  public String                 imageTop;
  public String                 imageBottom;
  /**
   * Saved group-name order: reloadGroups sorts names with it and then stores the new order back.
   */
  private List<String>          sortOrder;
  /**
   * Built while the application object is constructed on the main thread, so its Handler binds to
   * that looper and onChange runs there.
   */
  private ContentObserver contactsObserver = new ContentObserver(new Handler()) {
    @Override
    public final void onChange(final boolean selfChange, final Uri uri) {
      // Forwards to the one-argument form, so either callback form reloads once.
      onChange(selfChange);
    }

    @Override
    public final void onChange(final boolean selfChange) {
      super.onChange(selfChange);
      reloadGroups();
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    // Paired with ActiveAndroid.dispose in onTerminate.
    ActiveAndroid.initialize(this);

    final SharedPreferences preferences = getSharedPreferences("Preference", MODE_PRIVATE);
    noPhoneVisibility = preferences.getBoolean("no-phone-visibility-2", false);
    // A missing key yields an empty set, so nothing is excluded on first start.
    excludedGroupIds  = Collections.unmodifiableSet(preferences.getStringSet("exclude-group-id-2", new HashSet<String>()));
    // When no order has been saved, null is handed to parseGroupOrder.
    sortOrder         = Collections.unmodifiableList(ContactGroups.parseGroupOrder(this, preferences.getString("group-sort-order-2", null)));
    topTabIndex       = preferences.getInt("last-select-tab-top-2", 0);
    // The default tab name is the same all-groups string that GroupPagerAdapter uses as the title
    // of page 0.
    contactsTabName   = preferences.getString("last-select-tab-contacts-2", getString(R.string.group_all));
    privacyAgreed     = preferences.getBoolean("agreement-of-privacy-policy", false);
    disconInfo        = preferences.getString("discon-info", "");
    // A missing key gives 0, so lastUpdate and displayTime both start at the epoch.
    lastUpdate        = new Date(preferences.getLong("last-update", 0l));
    displayTime       = new Date(preferences.getLong("display-time", 0l));
    imageTop          = preferences.getString("image-top", "");
    imageBottom       = preferences.getString("image-bottom", "");
    description       = preferences.getString("description", "");
    discon            = preferences.getBoolean("discon", false);
    watched           = preferences.getBoolean("watched", false);

    // Before Android 6 the permission is granted at install, so loading always runs; from 6 on it
    // runs only if READ_CONTACTS is already granted, otherwise groups stays null here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) { reloadGroups(); }
    // From Android 6 on the observer is registered inside reloadGroups instead, so watching starts
    // only once contacts have been read.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      getContentResolver().registerContentObserver(ContactsContract.Groups.CONTENT_URI, true, contactsObserver);
    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    ActiveAndroid.dispose();
    // Removes the single registration made here or by the latest reload.
    getContentResolver().unregisterContentObserver(contactsObserver);
  }

  /*
   *
   *  Setter
   *
   */

  public final void setSortOrder(final List<String> newSortOrder) {
    // Keeps the given list itself, not a read-only copy as onCreate does, and writes it as a JSON
    // array under the key onCreate parses; apply writes in the background.
    sortOrder = newSortOrder;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putString("group-sort-order-2", new JSONArray(newSortOrder).toString()).apply();
  }

  public final void setPrivacyAgreed(final boolean aPrivacyAgreed) {
    privacyAgreed = aPrivacyAgreed;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putBoolean("agreement-of-privacy-policy", aPrivacyAgreed).apply();
  }

  public final void reloadGroups() {
    final Set<String>            excluded      = excludedGroupIds;
    final List<String>           sortOrder     = this.sortOrder;
    final List<GroupContainer>   newGroupList  = new ArrayList<GroupContainer>();

    final List<ContactGroup>    contactGroups = ContactGroups.loadGroups(this, excluded);
    // Names are taken from each group, duplicates are dropped, and the rest are sorted by the
    // comparator built from the saved order; groups named Family, Work, Family yield two names.
    final List<String>          groupNames    =
        (List<String>) Stream.of(contactGroups).map(NameExtractor.getInstance()).distinct().sorted(IndexComparator.of(sortOrder))
                        .collect(Collectors.<String>toList());

    // groupNames に加えられた順序を保存する
    ((MioPhone) getApplicationContext()).setSortOrder(groupNames);

    // Builds one container per distinct name. Each name scans every group again, so the cost
    // grows as names × groups.
    for (final String groupName : groupNames) {
      // Collects every group that matches this name, so both Family groups from the example above
      // end up in one container.
      final List<ContactGroup> namedGroups =
          (List<ContactGroup>) Stream.of(contactGroups).filter(new NameEqualsPredicate(groupName)).collect(Collectors.<ContactGroup>toList());
      newGroupList.add(new GroupContainer(groupName, namedGroups));
    }
    // Assigned only after the list is complete, so readers of groups never see a half-built list.
    groups = newGroupList;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Dropped first, so every reload leaves one registration that onTerminate removes.
      getContentResolver().unregisterContentObserver(contactsObserver);
      getContentResolver().registerContentObserver(ContactsContract.Groups.CONTENT_URI, true, contactsObserver);
    }
    // Comes after groups is assigned, so the group-change intent goes out only once the new list
    // is in place.
    g.a(this).a(new Intent("group-change"));
  }

  public final void setDisconInfo(final String disconInfo) {
    // A null value removes the key, so the next start reads back an empty string.
    this.disconInfo = disconInfo;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putString("discon-info", disconInfo).apply();
  }

  /**
   * now must not be null, because its getTime is read to get the stored long.
   */
  public final void setLastUpdate(final Date now) {
    lastUpdate = now;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putLong("last-update", now.getTime()).apply();
  }

  public final void setDisplayTime(final Date displayTime) {
    this.displayTime = displayTime;
    // displayTime must not be null for the same reason.
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putLong("display-time", displayTime.getTime()).apply();
  }

  public final void setImageTop(final String imageTop) {
    this.imageTop = imageTop;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putString("image-top", imageTop).apply();
  }

  public final void setImageBottom(final String imageBottom) {
    this.imageBottom = imageBottom;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putString("image-bottom", imageBottom).apply();
  }

  public final void setDescription(final String desc) {
    description = desc;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putString("description", desc).apply();
  }

  public final void setDiscon(final boolean discon) {
    this.discon = discon;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putBoolean("discon", discon).apply();
  }

  public final void setWatched(final boolean watched) {
    this.watched = watched;
    getSharedPreferences("Preference", MODE_PRIVATE).edit().putBoolean("watched", watched).apply();
  }
}
