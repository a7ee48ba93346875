package jp.ad.iij.miodial.phone;

import com.annimon.stream.function.Function;

import jp.ad.iij.miodial.model.ContactGroup;

/**
 * Stateless, so one shared instance serves all callers. It maps a ContactGroup to its name.
 */
public final class NameExtractor implements Function {
    private static final NameExtractor INSTANCE = new NameExtractor();

    private NameExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object group) {
        return ((ContactGroup) group).name;
    }
}
