/*
 * Holds one route entry: url and index fixed at creation, plus entrypoint, params, uniqueId, a
 * nesting flag and platform. fromMap builds one from a loosely typed argument map, using defaults
 * for absent or mistyped keys. toMap or toMapWithParams turns it back into a map with the same key
 * names.
 */
package com.lordaren.push.flutter3

import com.lordaren.push.params.ParamsConverter

class ParsedRecord (
        val url: String,
        val index: Int,
        var entrypoint:String,
    ){
        var params: Any? = null

        var uniqueId: String = ""



        var nested: Boolean = false



        /*
         * 平台标识
         */
        var platform: String = ""

        /**
         * Compares only url, index and platform, so records that differ just in params, uniqueId
         * or entrypoint are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null || other !is ParsedRecord) {
                return false;
            } else {
                return url == other.url && index == other.index && platform == other.platform
            }
        }

        /**
         * Hashes url and index only, which keeps equal records on one hash; url /a at index 1 with
         * platform ios and with platform android hash alike yet are unequal.
         */
        override fun hashCode(): Int {
            return url.hashCode() xor index.hashCode()
        }

        override fun toString(): String {
            return "RouteSettings(url=$url, index=$index, entrypoint=$entrypoint)"
        }

        fun toMap(): Map<String, Any?> {
            return mapOf(
                "params" to params,
                "url" to url,
                "index" to index,
                "uniqueId" to uniqueId,
                "isNested" to nested,
                "platform" to platform,
                "entrypoint" to entrypoint,
            )
        }

        /**
         * Uses the passed params, not the stored field; a null argument drops the params key
         * instead of mapping it to null as toMap does.
         */
        fun toMapWithParams(params: Any?): Map<String, Any?> {
            if (params == null) {
                return mapOf(
                    "url" to url,
                    "index" to index,
                    "uniqueId" to uniqueId,
                    "isNested" to nested,
                    "platform" to platform,
                    "entrypoint" to entrypoint,
                )
            }
            return mapOf(
                "params" to params,
                "url" to url,
                "index" to index,
                "uniqueId" to uniqueId,
                "isNested" to nested,
                "platform" to platform,
                "entrypoint" to entrypoint,
            )
        }
        companion object {
            /**
             * url is required: a missing or non-String value throws on the cast, while index,
             * isNested, uniqueId, platform and entrypoint fall back to defaults.
             */
            @JvmStatic
            fun fromMap(arguments: Map<String, Any>): ParsedRecord {
                val url = arguments["url"] as String;
                // A map with no index, or with index held as a Long, gives index 1.
                val index = if (arguments["index"] != null && arguments["index"] is Int) arguments["index"] as Int else 1;
                val params = ParamsConverter.convert(arguments["params"]);
                val nested = if ((arguments["isNested"] != null) && arguments["isNested"] is Boolean) arguments["isNested"] as Boolean else false;
                val uniqueId = if (arguments["uniqueId"] != null && arguments["uniqueId"] is String) arguments["uniqueId"] as String else "";
                val platform = if (arguments["platform"] != null && arguments["platform"] is String) arguments["platform"] as String else ""
                var entrypoint=""
                if(arguments["entrypoint"] != null && arguments["entrypoint"] is String){
                    entrypoint=arguments["entrypoint"] as String
                }
                val parsedRecord = ParsedRecord(url, index,entrypoint)
                parsedRecord.nested = nested
                parsedRecord.uniqueId = uniqueId
                parsedRecord.platform = platform
                parsedRecord.params = params
                return parsedRecord
            }
        }
    }
