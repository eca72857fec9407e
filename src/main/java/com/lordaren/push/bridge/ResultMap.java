/*
 * A HashMap that starts with one result entry holding an empty value; AnalyticsPlugin returns it
 * to Dart as the doEvent reply.
 */
package com.lordaren.push.bridge;

import java.util.HashMap;

public class ResultMap extends HashMap<String, String> {

    public final AnalyticsPlugin owner;

    public ResultMap(AnalyticsPlugin owner) {
        super();
        this.owner = owner;
        put("result", "");
    }

}
