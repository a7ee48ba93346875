package jp.ad.iij.miodial.phone;

import jp.ad.iij.miodial.model.Contact2;

/**
 * Stateless, so one shared instance serves all callers. It maps a Contact2 to its name.
 */
public final class NameExtractor implements com.a.a.a.d {
    private static final NameExtractor INSTANCE = new NameExtractor();

    private NameExtractor() {
    }

    public static com.a.a.a.d getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(Object group) {
        return ((Contact2) group).name;
    }
}
