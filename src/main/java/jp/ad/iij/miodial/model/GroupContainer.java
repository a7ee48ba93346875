package jp.ad.iij.miodial.model;

import com.annimon.stream.Stream;

import java.util.List;

public final class GroupContainer {
    public final String name;
    private final List<ContactGroup> groups;

    public GroupContainer(String name, List<ContactGroup> groups) {
        this.name = name;
        this.groups = groups;
    }

    public final String[] getGroupIds() {
        // Applies GroupIdExtractor, IntegerToStringMapper and StringArrayFactory in that order.
        // The mapper casts to Integer, so each id taken must be an Integer.
        return (String[]) Stream.of(groups).map(GroupIdExtractor.getInstance()).map(IntegerToStringMapper.getInstance()).toArray(StringArrayFactory.getInstance());
    }

    public String toString() {
        return "GroupContainer{name='" + this.name + '\'' + ", groups=" + this.groups + '}';
    }
}
