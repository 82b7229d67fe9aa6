/*
 * Checks that ResizeTextView sizes its text from the view's height in pixels, not
 * density-independent units. On an xhdpi screen, a 200-pixel-high view with the default share
 * gives a line height of about 100, and setPer(0.25f) brings it to about 50. Native graphics mode
 * makes text measurement real.
 */
package com.gartevo.library.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizeTextViewTest {

	@Test
	public void oneLineFillsShareOfHeightInPixels() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ResizeTextView view = new ResizeTextView(activity);
		view.setText("Text");
		activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
		// Runs the layout passes queued on the main looper, so the line height reflects the new
		// height.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, view.getLineHeight(), 10);

		view.setPer(0.25f);
		shadowOf(Looper.getMainLooper()).idle();
		// A tighter tolerance of 2 pixels than the first check's 10.
		assertEquals(50, view.getLineHeight(), 2);
	}
}
