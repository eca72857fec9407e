package com.norratra.ad.adapter.mad.report.params

/**
 * Negative feedback of a user on an ad: the chosen item (its text is reported).
 */
class NegFeedbackInfo(val item: Item? = null) {
    class Item(val id: Int = 0, val text: String? = null)
}
