/*
 * Declares twelve static final extension descriptors and adds them all to a registry in
 * registerAllExtensions. Each descriptor is built by a factory call on i when the class is first
 * initialized, so touching any field or calling the method runs all twelve calls first. The first
 * argument of each call is an instance returned by a static accessor on the type it is attached
 * to, such as l.P() or n.d0(). Ten descriptors are lists of com.lordaren.push.dt.b built with i.h;
 * intExtension (Integer) and contentExtension (b_2.c) are the two built with i.i.
 */
package com.lordaren.push.et;

import com.lordaren.push.dt.d;
import com.lordaren.push.dt.g;
import com.lordaren.push.dt.l;
import com.lordaren.push.dt.n;
import com.lordaren.push.dt.q;
import com.lordaren.push.dt.s;
import com.lordaren.push.dt.u;
import com.lordaren.push.lt.i;
import com.lordaren.push.lt.z;

import java.util.List;

public final class MessageExtensions {

    /**
     * The only Integer-valued descriptor, tagged z.b.INT32 with number 151; contentExtension also
     * uses 151, but it is attached through n.d0() rather than l.P(), so the two do not share a
     * first argument.
     */
    public static final i.f<l,
            Integer> intExtension =
            i.i(
                    l.P(),
                    0,
                    null,
                    null,
                    151,
                    z.b.INT32,
                    Integer.class);
    /**
     * Pattern shared by every list descriptor below: i.h gets the owner accessor, b.w(), null, a
     * number, z.b.MESSAGE, false and b.class, and only the owner and the number change from one to
     * the next.
     */
    public static final i.f<
            com.lordaren.push.dt.c,
            List<com.lordaren.push.dt.b>> commentListExtension =
            i.h(
                    com.lordaren.push.dt.c.D0(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    150,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    public static final i.f<
            d,
            List<com.lordaren.push.dt.b>> pageListExtension =
            i.h(
                    d.M(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    150,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    public static final i.f<
            com.lordaren.push.dt.i,
            List<com.lordaren.push.dt.b>> dataListExtension =
            i.h(
                    com.lordaren.push.dt.i.f0(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    150,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    /**
     * n is the first argument of four descriptors, owner, secondary, tertiary and content, with
     * numbers 150, 152, 153 and 151, so no number repeats within n; number 150 repeats only across
     * different first arguments.
     */
    public static final i.f<
            n,
            List<com.lordaren.push.dt.b>> ownerListExtension =
            i.h(
                    n.d0(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    150,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    public static final i.f<
            n,
            List<com.lordaren.push.dt.b>> secondaryListExtension =
            i.h(
                    n.d0(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    152,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    public static final i.f<
            n,
            List<com.lordaren.push.dt.b>> tertiaryListExtension =
            i.h(
                    n.d0(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    153,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    /**
     * Unlike the list descriptors, this passes b_2.c.Q() in both the second and third positions,
     * then null, number 151 and z.b.MESSAGE, and names b_2.c as its value class.
     */
    public static final i.f<
            n,
            com.lordaren.push.dt.b.b_2.c> contentExtension =
            i.i(
                    n.d0(),
                    com.lordaren.push.dt.b.b_2.c.Q(),
                    com.lordaren.push.dt.b.b_2.c.Q(),
                    null,
                    151,
                    z.b.MESSAGE,
                    com.lordaren.push.dt.b.b_2.c.class);
    public static final i.f<
            g,
            List<com.lordaren.push.dt.b>> groupListExtension =
            i.h(
                    g.I(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    150,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    public static final i.f<
            u,
            List<com.lordaren.push.dt.b>> userListExtension =
            i.h(
                    u.N(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    150,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    public static final i.f<
            q,
            List<com.lordaren.push.dt.b>> tagListExtension =
            i.h(
                    q.c0(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    150,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);
    public static final i.f<
            s,
            List<com.lordaren.push.dt.b>> linkListExtension =
            i.h(
                    s.P(),
                    com.lordaren.push.dt.b.w(),
                    null,
                    150,
                    z.b.MESSAGE,
                    false,
                    com.lordaren.push.dt.b.class);

    /**
     * Adds the twelve descriptors to the given registry through registry.a in declaration order; a
     * new descriptor field also needs its own call here, or it exists as a field without ever
     * being added to the registry.
     */
    public static void registerAllExtensions(
            com.lordaren.push.lt.g registry) {
        registry.a(intExtension);
        registry.a(commentListExtension);
        registry.a(pageListExtension);
        registry.a(dataListExtension);
        registry.a(ownerListExtension);
        registry.a(secondaryListExtension);
        registry.a(tertiaryListExtension);
        registry.a(contentExtension);
        registry.a(groupListExtension);
        registry.a(userListExtension);
        registry.a(tagListExtension);
        registry.a(linkListExtension);
    }
}
