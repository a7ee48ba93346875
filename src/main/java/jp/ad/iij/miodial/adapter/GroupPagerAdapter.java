/*
 * Supplies the group tab pages. Page 0 is the all-contacts page and page n shows the group named
 * groupNames[n - 1], so the page count is one more than the number of names. Group pages are built
 * from the matching container in the app's groups and kept per name for reuse. Titles longer than
 * ten characters are shortened.
 */
package jp.ad.iij.miodial.adapter;

import android.content.Context;
import android.support.v4.b.l;
import android.support.v4.b.q;
import android.support.v4.b.v;

import com.annimon.stream.Stream;

import java.util.List;
import java.util.WeakHashMap;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.group.GroupMemberFragment;
import jp.ad.iij.miodial.fragment.phonebook.AllContactsFragment;
import jp.ad.iij.miodial.model.GroupContainer;

public final class GroupPagerAdapter extends v {

    /**
     * With weak keys, an entry can be dropped once its name string is no longer referenced
     * anywhere else, for example after groupNames is replaced.
     */
    private WeakHashMap<String, GroupMemberFragment> fragmentCache =
            new WeakHashMap<String, GroupMemberFragment>();

    public List<String> groupNames;
    private final MioPhone app;

    public GroupPagerAdapter(final Context context, final q supportFragmentManager, final List<String> groupNames) {
        super(supportFragmentManager);
        this.app = (MioPhone) context.getApplicationContext();
        this.groupNames = groupNames;
    }

    @Override
    public final l a(final int position) {
        // A new all-contacts page is created on every call; only group pages are cached.
        if(position == 0){
            // All Contacts
            return AllContactsFragment.newInstance();
        } else if (position <= groupNames.size()) {
            String groupName = groupNames.get(position - 1);

            if (fragmentCache.containsKey(groupName)) {
                return fragmentCache.get(groupName);
            }
            // Takes the first container that StringFieldMatcher accepts for the name; if none is
            // accepted, get() throws.
            final GroupContainer container = (GroupContainer) Stream.of(app.groups).filter(new StringFieldMatcher(groupName)).findFirst().get();
            final String[] members = container.getGroupIds();
            // A null id array, like a position past the last group, ends at the exception below.
            if(members != null) {
                GroupMemberFragment fragment = GroupMemberFragment.newInstance(members);

                fragmentCache.put(groupName, fragment);
                return fragment;
            }
        }
        throw new IllegalArgumentException("position [" + position + "] not expected.");
    }

    @Override
    public final CharSequence b(final int position) {
        CharSequence title;
        if(position == 0){
            title = app.getString(R.string.group_all);
        } else {
            title = groupNames.get(position - 1);
            // 全角10文字くらいに制限
            if(title.length() > 10){
                // Keeps 9 characters and adds "...": a 12-character name becomes its first 9
                // characters plus the three dots.
                title = title.subSequence(0,9) + "...";
            }
        }
        return title;
    }

    @Override
    public final int getItemPosition(final Object object) {
        // Group pages report POSITION_NONE, so all of them are rebuilt after a data change; the
        // all-contacts page keeps the default answer.
        if (object instanceof AllContactsFragment) {
            return super.getItemPosition(object);
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public final int c() {
        return groupNames.size() + 1;
    }
}
