/*
 * Stores a kind code with a value and returns that value, cast to g0, when c is called.
 */
package unnamed;

import b.a.a.a.v0.b.g0;
import b.v.b.a_2;
import b.v.c.k_2;

public final class ValueSupplier extends k_2 implements a_2 {
    public final int kind;
    public final Object value;

    public ValueSupplier(int kind, Object value)
    {
        super(0);
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object c()
    {
        // Kinds 0 and 1 both return the value; any other kind throws a NullPointerException.
        int i = kind;
        if(i != 0)
        {
            if(i == 1)
                return (g0)value;
            else
                throw null;
        } else
        {
            return (g0)value;
        }
    }
}
