/*
 * Holds the app section of an ad report: the app name, Android package name and app-store id,
 * written to JSON under the keys in their annotations. fill can replace the name and package name
 * with values from the report's extra info. isSerializable lets the section out only when at least
 * one of those two is non-blank. Equality, hash and text form use the three constructor fields and
 * leave appVersion out.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

class AppInfo2(
    @SerializedName("app_name") var appName: String? = null,
    @SerializedName("android_pkgname") var androidPkgname: String? = null,
    @SerializedName("appstore_id") val appstoreId: String? = null,
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var appVersion: String? = null

    override fun fill(adReportInfo: AdReportInfo) {
        // With no extra info the method returns at once, so the values given at construction stay
        // as they are.
        val extra = adReportInfo.adExtra ?: return

        // Only non-blank values from the extra app info are taken over
        if (!extra.appName.isNullOrBlank()) {
            appName = adReportInfo.adExtra?.appName
        }

        // A blank package name in the extra info is ignored, so it never clears a value that is
        // already set.
        if (!adReportInfo.adExtra?.androidPkgname.isNullOrBlank()) {
            androidPkgname = adReportInfo.adExtra?.androidPkgname
        }
    }

    override fun isSerializable() = !appName.isNullOrBlank() || !androidPkgname.isNullOrBlank()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfo2) return false
        if (appName != other.appName) return false
        if (androidPkgname != other.androidPkgname) return false
        if (appstoreId != other.appstoreId) return false
        return true
    }

    override fun hashCode(): Int {
        // Calling hashCode on a null nullable value gives 0, so fields that are not set still
        // hash.
        var result = appName.hashCode()
        result = 31 * result + androidPkgname.hashCode()
        result = 31 * result + appstoreId.hashCode()
        return result
    }

    override fun toString(): String {
        return "App(appName=$appName, androidPkgname=$androidPkgname, appstoreId=$appstoreId)"
    }


}
