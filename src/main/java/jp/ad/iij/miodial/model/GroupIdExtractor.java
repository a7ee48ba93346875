/*
 * Function that maps a ContactGroup to its id, autoboxed to an Integer for the untyped interface;
 * getInstance always returns the same object.
 */
package jp.ad.iij.miodial.model;

import com.annimon.stream.function.Function;

/**
 * A stateless singleton. apply throws ClassCastException for any argument that is not a ContactGroup.
 */
final class GroupIdExtractor implements Function {
    private static final GroupIdExtractor INSTANCE = new GroupIdExtractor();

    @Override
    public Object apply(Object c) {
        return ((ContactGroup) c).id;
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    private GroupIdExtractor() {
        super();
    }
}
