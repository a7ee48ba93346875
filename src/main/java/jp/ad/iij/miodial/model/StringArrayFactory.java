package jp.ad.iij.miodial.model;

import com.a.a.a.e;

final class StringArrayFactory implements e {
    private static final StringArrayFactory INSTANCE = new StringArrayFactory();

    @Override
    public Object a(int length) {
        return new String[length];
    }

    public static e getInstance() {
        return INSTANCE;
    }

    private StringArrayFactory() {
    }
}
