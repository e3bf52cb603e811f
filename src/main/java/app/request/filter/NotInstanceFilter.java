/*
 * RxJava predicate that keeps only values that are not instances of clazz.
 */
package app.request.filter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

/**
 *
 * object对象的actionEvent与被过滤的clazz不是同一类型的对象
 */
public final class NotInstanceFilter implements Predicate<Object> {
    public final Class clazz;

    public NotInstanceFilter(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public final boolean test(Object it) {
        Class clazz = this.clazz;
        Intrinsics.checkNotNullParameter(clazz, "$clazz");
        // A null value throws NullPointerException here rather than being filtered out.
        Intrinsics.checkNotNullParameter(it, "it");
        // isInstance is true for subclasses too, so their instances are also dropped.
        return !clazz.isInstance(it);
    }
}
