package jp.ad.iij.miodial.model;

import com.annimon.stream.Stream;

import java.util.List;

public final class GroupContainer {
    public final String name;
    private final List<Contact2> groups;

    public GroupContainer(String name, List<Contact2> groups) {
        this.name = name;
        this.groups = groups;
    }

    public final String[] getGroupNames() {
        // Applies GroupNameExtractor, IntegerToStringMapper and StringArrayFactory in that order.
        // The mapper casts to Integer, so each name taken must be an Integer.
        return (String[]) Stream.of(groups).map(GroupNameExtractor.getInstance()).map(IntegerToStringMapper.getInstance()).toArray(StringArrayFactory.getInstance());
    }

    public String toString() {
        return "GroupContainer{name='" + this.name + '\'' + ", groups=" + this.groups + '}';
    }
}
