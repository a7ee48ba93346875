package jp.ad.iij.miodial.model;

import com.a.a.a.d;

final class IntegerToStringMapper implements d {
    private static final IntegerToStringMapper INSTANCE = new IntegerToStringMapper();

    private IntegerToStringMapper() {
        super();
    }

    public static d getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object i) {
        return String.valueOf((Integer) i);
    }
}
