/*
 * Maps four report action names to variants that mark protobuf or zipped-protobuf payloads. The
 * two instance flags are not read by the mapper.
 */
package com.norratra.ad.operation

class PbNameMapper : ReportEvent() {
    var pbEnabled: Boolean = false
    var zipEnabled: Boolean = false

    companion object {
        // Maps a request action name to its protobuf (and zipped protobuf) variant
        @JvmStatic
        fun mapActionName(action: String, isPb: Boolean, isZip: Boolean): String {
            // For example, "req" with isPb and isZip both true gives "reqPBZip". isZip is ignored
            // when isPb is false, and any other action is returned unchanged.
            return when (action) {
                "reqError" -> if (isPb) {
                    if (isZip) "reqErrorPBZip" else "reqErrorPB"
                } else "reqError"
                "req" -> if (isPb) {
                    if (isZip) "reqPBZip" else "reqPB"
                } else "req"
                "rspAd" -> if (isPb) {
                    if (isZip) "rspAdPBZip" else "rspAdPB"
                } else "rspAd"
                "reqNoAd" -> if (isPb) {
                    if (isZip) "reqNoAdPBZip" else "reqNoAdPB"
                } else "reqNoAd"
                else -> action
            }
        }
    }
}
