/*
 * Describes where an ad was placed: a platform name, an id, and optional medium and position
 * beans, all read-only once built. A chained Builder collects the values. build() passes the
 * builder to the private constructor, which copies them into the properties; anything not set
 * stays an empty string or null.
 */
package com.norratra.ad.core.stat.model

class ReportPlacementBean private constructor(builder: Builder) {

    /**
     * 当前平台属于哪个广告平台
     */
    val platform: String = builder.platform

    /**
     * [业务] 广告位的系统唯一标识
     * [三方] 代表三方的广告id
     */
    val id: String = builder.id

    /**
     * [三方] 三方平台的 媒体位id, position_id
     */
    val platformMedium: ReportMediumBean? = builder.platformMedium

    /**
     * [业务] 媒体id
     */
    val medium: ReportMediumBean? = builder.medium

    /**
     * [业务] 循环广告中的顺序
     */
    val position: ReportPositionBean? = builder.position

    class Builder {
        internal var platform: String = ""
        internal var id: String = ""
        internal var platformMedium: ReportMediumBean? = null
        internal var medium: ReportMediumBean? = null
        internal var position: ReportPositionBean? = null
          fun medium(medium: ReportMediumBean): Builder {
            this.medium = medium
            return this
        }

          fun position(position: ReportPositionBean): Builder {
            this.position = position
            return this
        }

       fun id(id: String): Builder {
            this.id = id
            return this
        }

      fun   platform(platform: String): Builder {
            this.platform = platform
            return this
        }

          /**
           * Fills platformMedium, not medium; both fields share the ReportMediumBean type, so
           * calling the wrong one of the two setters still compiles but fills the other field.
           */
          fun platformMedium(medium: ReportMediumBean): Builder {
            this.platformMedium = medium
            return this
        }

          fun build(): ReportPlacementBean {
            return ReportPlacementBean(this)
        }
    }

    /**
     * Only platform and id appear in the text; the medium, platform medium and position beans are
     * left out.
     */
    override fun toString(): String {
        return "ReportPlacementBean(platform='$platform', id='$id')"
    }
}
