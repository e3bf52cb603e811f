package app.request.filter;

import b.v.c.j_2;

import i.a.u.f_2;

/**
 *
 * object对象的actionEvent与被过滤的clazz不是同一类型的对象
 */
public final class NotInstanceFilter implements f_2 {
    public final Class clazz;

    public NotInstanceFilter(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public final boolean a(Object it) {
        Class clazz = this.clazz;
        j_2.e(clazz, "$clazz");
        j_2.e(it, "it");
        return !clazz.isInstance(it);
    }
}
