/*
 * Creates one T lazily with creator on the first getInstance call, then returns it.
 */
package app.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * <pre>
 *     desc   :  简易版单例模式
 * </pre>
 */
public class SingletonHolder<T, A> {


    private final Function1<A, T> creator;


    public SingletonHolder(Function1<? super A, ? extends T> creator) {
        Intrinsics.checkNotNullParameter(creator, "creator");
        this.creator = (Function1<A, T>) creator;
    }


    private volatile T instance;

    public final T getInstance(A arg) {
        T t = this.instance;
        // Double-checked locking: the volatile read skips the lock once set, and the recheck stops
        // two threads from both calling creator. Later args are ignored, and a null result means
        // creator runs again on the next call.
        if (t == null) {
            synchronized (this) {
                T current = this.instance;
                if (current == null) {
                    t = this.creator.invoke(arg);
                    this.instance = t;
                } else {
                    t = current;
                }
            }
        }
        return t;
    }
}
