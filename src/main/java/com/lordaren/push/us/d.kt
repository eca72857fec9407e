/*
 * Passes the owner, values from the getter, the overridden property name and a has-setter flag on
 * to f, and keeps getter, setter and overridden property in G, H and I.
 */
package com.lordaren.push.us

import com.lordaren.push.js.u0
import com.lordaren.push.js.z0

internal class d(
    ownerDescriptor: com.lordaren.push.js.e,
    getterMethod: z0,
    setterMethod: z0?,
    overriddenProperty: u0,
) :
    f(
        ownerDescriptor,
        com.lordaren.push.ks.g.N9.b(),
        getterMethod.p(),
        getterMethod.visibility,
        setterMethod != null,
        overriddenProperty.name,
        getterMethod.source,
        null,
        com.lordaren.push.js.b.a.DECLARATION,
        false,
        null,
    ) {
    val G: z0 = getterMethod
    val H: z0? = setterMethod
    val I: u0 = overriddenProperty
}
