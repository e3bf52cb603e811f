/*
 * RxJava function that maps any action to an Observable that fails with IllegalArgumentException
 * naming the action.
 */
package app.request.filter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 当请求的action不匹配，返回的是一个异常rxjavaSource
 */
public final class UnknownActionTransformer implements Function<Object, Object> {

    /**
     * Holds no state, so this one instance can be shared.
     */
    public static final UnknownActionTransformer INSTANCE = new UnknownActionTransformer();

    @Override
    public final Object apply(Object action) {
        Intrinsics.checkNotNullParameter(action, "action");
        IllegalArgumentException exception = new IllegalArgumentException("Unknown Action type: " + action);
        // The error is delivered to subscribers of the returned Observable; apply itself returns
        // normally.
        return Observable.error(exception);
    }
}
