package jp.ad.iij.miodial.model;

import com.a.a.a.d;

/**
 * A stateless singleton. a throws ClassCastException for any argument that is not a Contact2.
 */
final class GroupNameExtractor implements d {
    private static final GroupNameExtractor INSTANCE = new GroupNameExtractor();

    @Override
    public Object a(Object c) {
        return ((Contact2) c).id;
    }

    public static d getInstance() {
        return INSTANCE;
    }

    private GroupNameExtractor() {
        super();
    }
}
