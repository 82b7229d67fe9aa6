/*
 * A TextView that, once laid out, resizes its text so one line fills a share of the view height
 * given by per (0.5 by default). Each constructor sets a small starting size and posts a resize,
 * and setPer posts another resize with the new share.
 */
package com.gartevo.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ResizeTextView extends TextView {

	private float per = 0.5f;

	public ResizeTextView(Context context) {
		super(context);
		init();
	}

	public ResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		// With no unit given, 2 is read as scaled pixels.
		setTextSize(2);
		executeChangeSize();
	}
	

	private void executeChangeSize() {
		// Posting defers the work until after layout, when getHeight can be nonzero; if the height
		// is still 0 nothing changes.
		this.post(new Runnable() {

			@Override
			public void run() {

				// scale the text so that one line takes the given share of the view height
				if (per > 0 && getHeight() > 0) {
					// Example: line height 24 px and text size 20 px give a ratio of 1.2; height
					// 100 with per 0.5 gives 50, so the new size is 50 / 1.2 ≈ 41.7 px.
					float heightOneSize = getLineHeight() / getTextSize();
					float heightNewLine = getHeight() * per;
					setTextSize(TypedValue.COMPLEX_UNIT_PX, heightNewLine / heightOneSize);
				}
			}
		});
	}

	/**
	 * A zero or negative share leaves the size unchanged.
	 */
	public void setPer(float _per) {

		per = _per;
		executeChangeSize();
	}

}
