package app.util;

import b.v.b.l_2;
import b.v.c.j_2;

/**
 * <pre>
 *     desc   :  简易版单例模式
 * </pre>
 */
public class SingletonHolder<T, A> {


    private final l_2<A, T> creator;


    public SingletonHolder(l_2<? super A, ? extends T> creator) {
        j_2.e(creator, "creator");
        this.creator = (l_2<A, T>) creator;
    }


    /**
     * Volatile so a fully created instance is visible to threads that skip the lock.
     */
    private volatile T instance;

    /**
     * Double-checked locking runs creator at most once while it returns non-null. Later calls
     * ignore arg, and a null result is created again.
     */
    public final T getInstance(A arg) {
        T t = this.instance;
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
