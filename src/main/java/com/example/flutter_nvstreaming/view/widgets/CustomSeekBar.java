/*
 * A seek bar that, when thumbTouchOnly is set, takes a gesture only if its first press lands on
 * the thumb, whose bounds are widened sideways. On each press onTouchEvent copies the thumb
 * drawable's current bounds into thumbBounds and tests the press point with isInsideThumb.
 * Returning false there leaves the gesture unhandled, so it goes to views underneath; an accepted
 * press itself is not passed to the parent class, but later events are.
 */
package com.example.flutter_nvstreaming.view.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar {

  public Rect thumbBounds ;
  public boolean thumbTouchOnly=true;

  public CustomSeekBar(Context context) {
    super(context);
  }

  public CustomSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Thumb bounds widened by 50px horizontally on each side
  public final boolean isInsideThumb(float x, float y) {
    // With no bounds recorded yet, every point counts as inside.
    if (thumbBounds == null) return true;
    // For example, a thumb spanning x 100 to 140 accepts x from 50 to 190; the vertical range is
    // not widened.
    Rect paddedBounds = new Rect(thumbBounds.left - 50, thumbBounds.top,
            thumbBounds.right + 50, thumbBounds.bottom);
    return paddedBounds.contains((int) x, (int) y);
  }



  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Bounds are refreshed on every press, so they follow the thumb's latest drawn position.
      thumbBounds = getThumb().getBounds();
    if (thumbTouchOnly) {
        return isInsideThumb(x, y);
      }

     }
    return super.onTouchEvent(event);
  }
}
