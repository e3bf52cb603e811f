package arch.core.ext;

import app.request.filter.NotInstanceFilter;
import app.request.filter.UnknownActionTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Rx helpers of the MVI chain.
 */
public final class ActivityStack {
    private ActivityStack() {
    }

    /** Lets through only the items that are not of the given class. */
    public static <T> Observable<T> notOfType(Observable<T> source, Class<?> clazz) {
        return source.filter(new NotInstanceFilter(clazz));
    }

    /** Turns each action that no processor took into an error. */
    @SuppressWarnings("unchecked")
    public static <A, R> Observable<R> handleUnknownActions(Observable<A> actions) {
        return actions.flatMap((Function<A, ObservableSource<R>>) (Function<?, ?>) UnknownActionTransformer.INSTANCE);
    }
}
