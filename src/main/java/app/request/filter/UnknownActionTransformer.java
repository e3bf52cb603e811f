package app.request.filter;

import b.v.c.j_2;

import i.a.u.e_2;
import i.a.v.e.e.h_2;

/**
 * 当请求的action不匹配，返回的是一个异常rxjavaSource
 */
public final class UnknownActionTransformer implements e_2 {

    public static final UnknownActionTransformer INSTANCE = new UnknownActionTransformer();

    /**
     * Every action reaching here becomes an error source holding an IllegalArgumentException whose
     * message names the action.
     */
    @Override
    public final Object a(Object action) {
        j_2.e(action, "action");
        IllegalArgumentException exception = new IllegalArgumentException("Unknown Action type: " + action);
        i.a.v.b.a_2.h_2 errorSource = new i.a.v.b.a_2.h_2<>(exception);
        return new h_2<>(errorSource);
    }
}
