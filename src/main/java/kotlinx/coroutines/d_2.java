/*
 * Static forwarding methods: each overload passes its arguments unchanged to the e.a overload with
 * the same parameter list and returns its result.
 */
package kotlinx.coroutines;

import kotlin.i_2;

public final class d_2 {
    public static final <T> Object a(kotlin.c.g context,
            kotlin.e.a.m<? super aa, ? super kotlin.c.d_2<? super T>, ? extends Object> block, kotlin.c.d_2<? super T> continuation) {
        return e.a(context, block, continuation);
    }

    public static final ay a(aa scope, kotlin.c.g context, ab mode,
            kotlin.e.a.m<? super aa, ? super kotlin.c.d_2<? super i_2>, ? extends Object> block) throws Throwable {
        return e.a(scope, context, mode, block);
    }

    /**
     * Variant with a raw block type plus an int and an Object, also forwarded unchanged.
     */
    public static ay a(aa scope, kotlin.c.g context, ab mode, kotlin.e.a.m block, int flags, Object extra) throws Throwable {
        return e.a(scope, context, mode, block, flags, extra);
    }
}
