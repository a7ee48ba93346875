package jp.ad.iij.miodial.model;

import com.annimon.stream.function.Function;

/**
 * A stateless singleton. apply throws ClassCastException for any argument that is not a Contact2.
 */
final class GroupNameExtractor implements Function {
    private static final GroupNameExtractor INSTANCE = new GroupNameExtractor();

    @Override
    public Object apply(Object c) {
        return ((Contact2) c).id;
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    private GroupNameExtractor() {
        super();
    }
}
