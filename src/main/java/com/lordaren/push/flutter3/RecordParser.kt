/*
 * Adds Intent helpers: the engine id defaults to main, and route settings come from a serialized
 * map under arguments, with route / when none is present.
 */
package com.lordaren.push.flutter3

import android.content.Intent

fun Intent.getCachedEngineId(): String {
    return getStringExtra("cached_engine_id") ?: "main";
}
fun Intent.getRouteSettings():ParsedRecord?{
    getSerializableExtra("arguments")?.let {

        if(it is Map<*,*>){
            return ParsedRecord.fromMap(it as Map<String,Any>)

        }
    }
    return null;
}
fun Intent.getRoute():String{
    return getRouteSettings()?.url ?: "/";
}
fun Intent.getRouteParams():Any?{
    return getRouteSettings()?.params
}
