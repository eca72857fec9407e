package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * One card of the flip gallery banner: a front and a back container stacked in a card of fixed
 * size. The card turns around its Y axis (0 = front, -180 = back); the back container is mirrored
 * so its content reads correctly once the card shows its back.
 */
@SuppressLint("ViewConstructor")
class FlipCardView(context: Context, cardWidth: Int, cardHeight: Int, val sessionId: Long) : FrameLayout(context) {

    enum class FlipState { FRONT, BACK }

    val frontContainer: FrameLayout = FrameLayout(context)
    val backContainer: FrameLayout = FrameLayout(context)

    var currentFlipState: FlipState = FlipState.FRONT

    /** Told when the visible face changes while the card turns. */
    var flipStateChangeListener: ((FlipState) -> Unit)? = null

    /** Told when the card has settled on a face after a turn. */
    var flipAnimationCompleteListener: ((FlipState) -> Unit)? = null

    /** Length of one turn in ms. */
    var flipDurationMs: Long = 0L

    /** Whether the banner may turn this card while it slides. */
    var rotationAllowed: Boolean = false

    fun setFlipDuration(duration: Long) {
        flipDurationMs = duration
    }

    fun setOnFlipStateChangeListener(listener: (FlipState) -> Unit) {
        flipStateChangeListener = listener
    }

    fun setOnFlipAnimationCompleteListener(listener: (FlipState) -> Unit) {
        flipAnimationCompleteListener = listener
    }

    init {
        layoutParams = LayoutParams(cardWidth, cardHeight)
        addView(frontContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(backContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        backContainer.rotationY = 180f
        backContainer.visibility = View.GONE
    }

    /** Shows the back (true) or the front (false) at once, without turning. */
    fun setFlipped(flipped: Boolean) {
        currentFlipState = if (flipped) FlipState.BACK else FlipState.FRONT
        rotationY = if (flipped) -180f else 0f
        frontContainer.visibility = if (flipped) View.GONE else View.VISIBLE
        backContainer.visibility = if (flipped) View.VISIBLE else View.GONE
        flipAnimationCompleteListener?.invoke(currentFlipState)
    }

    /** True while the card is part-way through a turn, so neither face is settled in front. */
    fun isPendingForeground(): Boolean = rotationY < 0f && rotationY > -180f
}
