/*
 * A RelativeLayout that, on every measure pass, refreshes visibleFrame with the window area
 * currently left visible. It then measures its children exactly as a plain RelativeLayout would.
 * Code that holds the view can read visibleFrame after layout.
 */
package com.tencent.open.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

public class KeyboardDetectLayout extends RelativeLayout
{

	public static final String TAG = KeyboardDetectLayout.class.getName();

	public Rect visibleFrame = null;
	public boolean keyboardShown = false;

	/**
	 * visibleFrame is allocated once here and refilled in place on each measure, so readers keep
	 * the same Rect instance.
	 */
	public KeyboardDetectLayout(Context varContext)
	{
		super(varContext);

		visibleFrame = new Rect();
	}

	@Override
	public void onMeasure(
			int varWidthSpec, int varHeightSpec)
	{

		MeasureSpec.getSize(varHeightSpec);
		// The context must be an Activity. Any other context makes this cast throw a
		// ClassCastException during measurement.
		Activity activity = (Activity) getContext();
		// The decor view reports the part of the window not covered by system UI such as an
		// on-screen keyboard. That rectangle is written into visibleFrame.
		activity.getWindow().getDecorView()
		.getWindowVisibleDisplayFrame(visibleFrame);

		int varHeightOrder = visibleFrame.top;
		activity.getWindowManager().getDefaultDisplay().getHeight();

		// Measurement itself is left to RelativeLayout, so the frame check does not change how
		// children are sized.
		super.onMeasure(varWidthSpec, varHeightSpec);

	}

}
