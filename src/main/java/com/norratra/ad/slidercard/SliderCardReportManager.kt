/*
 * Reports slider-card events: exposure, click, manual or automatic scroll, and video start. Each
 * report method captures the index counters on the calling thread, then posts the matching send
 * method to an IO thread. That method fires a GET to the card's interactive URL and notifies
 * cardListener where it has a matching callback. Until setData supplies the card list,
 * sendInteractive skips the request; reset clears the list and counters.
 */
package com.norratra.ad.slidercard

import com.norratra.ad.base.net.Request
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.integration.slidercard.TMESliderCardListener

object SliderCardReportManager {

    const val SLIDER_CARD_FOCUS = 1
    const val SLIDER_CARD_ONESHOT = 2
    /**
     * Values substituted for the interactive type placeholder in each card's URL.
     */
    const val INTERACTIVE_EXPOSE = 1
    const val INTERACTIVE_CLICK = 2
    const val INTERACTIVE_MANUAL_SLIDER = 3
    const val INTERACTIVE_AUTO_SLIDER = 4
    const val INTERACTIVE_VIDEO_START = 5

    @Volatile
    private var cardList: List<SliderCardMaterialInfo>? = null

    @Volatile
    private var cardCount: Int = 0

    /**
     * sumIndex counts cards passed through whole wrap-arounds, and cardIndex is the 1-based
     * position in the list, so exposeIndex keeps counting across loops.
     */
    @Volatile
    var sumIndex: Int = 0

    @Volatile
    var cardIndex: Int = 1

    var cardListener: TMESliderCardListener? = null

    fun setData(cardInfoList: List<SliderCardMaterialInfo>) {
        cardList = cardInfoList
        cardCount = cardInfoList.size
    }

    val exposeIndex: Int
        get() = sumIndex + cardIndex

    /**
     * Positions arrive 0-based and are converted to 1-based. Wrapping forward from the last card
     * to the first adds cardCount, and wrapping backward subtracts it. Example with 3 cards:
     * moving 2→0 sets cardIndex 1 and sumIndex 3, so exposeIndex is 4. Then moving 0→2 sets
     * cardIndex 3 and sumIndex 0, so exposeIndex is 3.
     */
    fun recordExposeIndex(oldPosition: Int, newPosition: Int) {
        cardList ?: return
        val pos1 = oldPosition + 1
        val pos2 = newPosition + 1
        if (pos1 == pos2) {
            return
        }
        cardIndex = pos2
        when {
            pos2 == 1 && pos1 == cardCount -> {
                sumIndex += cardCount
            }
            pos2 == cardCount && pos1 == 1 -> {
                sumIndex -= cardCount
            }
        }
    }

    fun reset() {
        cardList = null
        cardCount = 0
        sumIndex = 0
        cardIndex = 1
    }

    fun reportCardExpose(position: Int, type: Int = 1) {
        // Snapshot the counters before posting, so the IO task reports the index as it was at the
        // event, not after later scrolls.
        val exposeIndex = exposeIndex
        val cardIndex = cardIndex
        postToIo { sendCardExpose(position, type, exposeIndex, cardIndex) }
    }

    fun sendCardExpose(position: Int, type: Int, exposeIndex: Int, cardIndex: Int) {
        CoreLog.i(
            "SliderCardReportManager",
            "reportCardExpose, position:$position, type:$type"
        )
        sendInteractive(position, INTERACTIVE_EXPOSE)
        cardListener?.reportCardExpose(position, exposeIndex, cardIndex)
    }

    fun reportCardScroll(fromPosition: Int, toPosition: Int, scrollFromFling: Boolean) {
        val exposeIndex = exposeIndex
        val cardIndex = cardIndex
        postToIo {
            sendCardScroll(fromPosition, toPosition, scrollFromFling, exposeIndex, cardIndex)
        }
    }

    fun sendCardScroll(
        fromPosition: Int,
        toPosition: Int,
        scrollFromFling: Boolean,
        exposeIndex: Int,
        cardIndex: Int
    ) {
        CoreLog.i(
            "SliderCardReportManager",
            "reportCardScroll, fromPosition:$fromPosition, toPosition:$toPosition, scrollFromFling:$scrollFromFling"
        )
        // A fling-driven scroll is reported as manual, any other scroll as automatic.
        sendInteractive(
            fromPosition,
            if (scrollFromFling) INTERACTIVE_MANUAL_SLIDER else INTERACTIVE_AUTO_SLIDER
        )
        cardListener?.reportCardScroll(
            fromPosition,
            toPosition,
            exposeIndex,
            cardIndex,
            scrollFromFling
        )
    }

    fun reportCardClick(
        position: Int
    ) {
        // Click and video-start reports carry no index, so nothing is captured before posting.
        postToIo {
            sendCardClick(position)
        }
    }

    fun sendCardClick(position: Int) {
        CoreLog.i(
            "SliderCardReportManager",
            "reportCardClick, position:$position"
        )
        sendInteractive(position, INTERACTIVE_CLICK)
    }


    fun reportCardVideoStart(
        position: Int
    ) {
        postToIo {
            sendCardVideoStart(position)
        }
    }

    fun sendCardVideoStart(position: Int) {
        cardListener?.reportCardVideoStart(position)
        CoreLog.i(
            "SliderCardReportManager",
            "reportCardVideoStart, position:$position"
        )
        sendInteractive(position, INTERACTIVE_VIDEO_START)
    }

    /**
     * 上报交互数据
     */
    private fun sendInteractive(
        position: Int,
        type: Int
    ) {
        // If no list is set or the position is past its end, no request is sent; a card without
        // interactiveUrl also sends nothing.
        if (position >= (cardList?.size ?: 0)) {
            return
        }
        cardList?.get(position)?.interactiveUrl?.let {
            // The placeholder is matched case-insensitively and replaced with the type number, for
            // example 2 for a click.
            val url = it.replace("__INTERACTIVE_TYPE__", type.toString(), true)
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            // The request runs asynchronously, and SliderCardReportCallback only logs its result.
            RequestClient.instance.enqueue(request, SliderCardReportCallback(position, type))
        }
    }
}
