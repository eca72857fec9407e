package com.norratra.ad.slidercard;

/**
 * Layout settings of the stacked slider card list (SliderCardLayoutManager clones it when built):
 * how far each card behind the front one is shifted, how much of a card must be scrolled before
 * a snap goes to the next one, how many cards are drawn, where the stack starts and what the
 * user may scroll.
 */
public final class SliderCardConfig implements Cloneable {
    /** Horizontal shift of each deeper card, in px. */
    public int horizontalOffsetPx;
    /** Vertical shift of each deeper card, in px. */
    public int verticalOffsetPx;
    /** Fraction of a card (0..1] that must be scrolled away before a snap moves to the next card. */
    public float scrollThreshold = 0.5f;
    /** Cards drawn at most, the front one included. */
    public int maxVisibleItemCount = 3;
    /** Card shown first. */
    public int startPosition;
    public boolean canScrollByDragging = true;
    public boolean canScrollOverStartPosition = true;

    /** Usable for layout: at least one visible card, a threshold in (0, 1], no negative offsets. */
    public boolean isValid() {
        return maxVisibleItemCount > 0
                && scrollThreshold > 0f && scrollThreshold <= 1f
                && horizontalOffsetPx >= 0 && verticalOffsetPx >= 0
                && startPosition >= 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
