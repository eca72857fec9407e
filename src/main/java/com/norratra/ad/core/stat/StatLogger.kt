/*
 * Turns ad events into ReportEventBean records and posts each one on EventBus as a
 * ReportEventMessage. logEvent reads fields from EventParams, falling back to defaults when they
 * are missing. It nests medium, position, placement, ad, audience and optional streaming-context
 * beans, and attaches error info when there is any. logEvent drops every event while AdConfig is
 * not initialised, but logInit posts a bare sdk_init event without that check.
 */
package com.norratra.ad.core.stat

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.core.stat.model.ReportAdBean
import com.norratra.ad.core.stat.model.ReportAudienceBean
import com.norratra.ad.core.stat.model.ReportContextBean
import com.norratra.ad.core.stat.model.ReportEventBean
import com.norratra.ad.core.stat.model.ReportMediumBean
import com.norratra.ad.core.stat.model.ReportPlacementBean
import com.norratra.ad.core.stat.model.ReportPositionBean
import com.norratra.ad.core.stat.model.ReportStreamingContentBean
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.common.util.ReportUtils
import com.norratra.ad.sdk.AdConfig
import com.norratra.ad.sdk.EventParams
import com.norratra.ad.sdk.getParam
import com.norratra.ad.tracker.EventBus
import com.norratra.ad.sdk.stat.ReportEventMessage

object StatLogger
{

    /**
     * 扩展[ReportEventBean]的内容数据
     */
    private fun fillContext(builder: ReportEventBean.Builder, params: EventParams)
    {

        (params.get("audio_context") as AudioContext?).let { context ->
            val streamingContents = context?.contentList ?: return

            // Reached only when params hold an AudioContext with a non-null content list;
            // otherwise fillContext returns and no context is set. This bean starts empty and is
            // filled through its properties.
            val streamingContent = ReportStreamingContentBean.Builder().build()
            for (content in streamingContents)
            {
                // Only the first content with sequence 0 supplies the id, album id and artist ids.
                // If none matches, the context is still attached, with an empty content bean and
                // no artist ids.
                if (content.sequence == 0)
                {

                    streamingContent.id = content.id
                    streamingContent.albumId = content.album.id

                    builder.artistId(content.artists.map { it.id }.toTypedArray())

                    break
                }
            }
            builder.context(ReportContextBean.Builder().type(context.type)
                    .content(streamingContent).build())
        }


    }

    /**
     *
     * 上报事件
     *
     * @param event event type
     *
     * @param params event extra
     *
     */
    @JvmStatic
    fun logEvent(
            event: String,
            params: EventParams,
            entry: AdNetworkEntry? = null,
            errInfo: MutableMap<String, String> = HashMap()
    )
    {

        // The guard returns before any bean is built, so events logged before init are lost rather
        // than queued.
        if (!AdConfig.isInit())
        {
            Logger.w("StatLogger", "context is not init! ")
            return
        }
        Logger.i("STATLOGGER", "事件: $event")

        // Missing params fall back to defaults: element_show_time 0, trace_id "", hot_start false;
        // later ad_id, platform, uin and device_uuid default to "" and played_time to 0L.
        ReportEventBean.Builder().type(event)
                .elementShowedTime(params.getParam("element_show_time", 0))
                .traceid(params.getParam("trace_id", ""))
                .isHotStartUp(params.getParam("hot_start", false))
                .also { eventBean ->

                    val medium = ReportMediumBean.Builder()
                            .id(AdConfig.appId)
                            .build()

                    val position = ReportPositionBean.Builder()
                            .id(params.getParam("slot_id", ""))
                            .build()

                    // The placement's id, platform and network medium are set only when an entry
                    // is given; without one the placement carries just the position and the app's
                    // own medium.
                    val pos = ReportPlacementBean.Builder()
                    entry?.let { network ->
                        val networkMedium = ReportMediumBean.Builder().run {
                            id(network.appId)
                            build()
                        }
                        pos.id(network.placementId)
                        pos.platform(network.advertiser)
                        pos.platformMedium(networkMedium)
                    }

                    eventBean.placement(pos.position(position).medium(medium).build())

                            .ad(ReportAdBean.Builder()
                                    .id(params.getParam("ad_id", ""))
                                    .platform(params.getParam("platform", ""))
                                    .playedTime(params.getParam("played_time", 0L))
                                    .build())

                            .audience(ReportAudienceBean.Builder()
                                    .musicId(params.getParam("uin", ""))
                                    .uuid(params.getParam("device_uuid", ""))
                                    .build())

                    // Runs on the same builder, so the context and artist ids land in the same
                    // event.
                    fillContext(eventBean, params)

                    // With the default empty map, no errInfo field is set at all.
                    if (errInfo.isNotEmpty())
                        eventBean.errInfo(ReportUtils.convert(errInfo))
                }.build().also { EventBus.instance.post(ReportEventMessage(it)) }
    }

    // Posts unconditionally, unlike logEvent, and carries only the event type.
    @JvmStatic
    fun logInit()
    {
        ReportEventBean.Builder()
                .type("sdk_init")
                .build().also { EventBus.instance.post(ReportEventMessage(it)) }
    }


}
