/*
 * Maps a ContactGroup to its id as a string, in the same String.valueOf form that
 * GroupFilterAdapter looks up in excludedIds. The function holds no state, so one shared instance
 * serves every caller.
 */
package jp.ad.iij.miodial.adapter;

import com.annimon.stream.function.Function;

import jp.ad.iij.miodial.model.ContactGroup;

public final class GroupIdToStringFunction implements Function {
    private GroupIdToStringFunction() {}

    private static final GroupIdToStringFunction INSTANCE = new GroupIdToStringFunction();

    @Override
    public final Object apply(Object obj) {
        // Any argument that is not a ContactGroup throws ClassCastException.
        return String.valueOf(((ContactGroup) obj).id);
    }

    public static Function getInstance() {
        return INSTANCE;
    }
}
