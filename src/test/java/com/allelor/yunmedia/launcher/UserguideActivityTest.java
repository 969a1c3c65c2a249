/*
 * Drives the user guide screen under Robolectric. It checks that five swipeable pages open on the
 * first image and that one dot per page highlights the current page. It also checks that the start
 * control shows only on the last page and, when clicked, opens the web portal and finishes the
 * guide.
 */
package com.allelor.yunmedia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allelor.yunmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserguideActivityTest {

	@Test
	public void guidePagesLeadToThePortal() {
		userguideActivity activity = Robolectric.setupActivity(userguideActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guidePager);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.gallery_p);
		View start = activity.findViewById(R.id.msty);

		assertEquals(5, pager.getAdapter().getCount());
		ImageView shown = (ImageView) pager.findViewById(R.id.guideItem);
		assertEquals(R.drawable.guide1, shadowOf(shown.getDrawable()).getCreatedFromResId());
		assertEquals(5, dots.getChildCount());
		assertCurrentDot(dots, 0);
		// Visibility is read before each move, so pages 0 to 3 are all required to hide the start
		// control; after the loop the pager sits on page 4.
		for (int page = 1; page < 5; page++) {
			assertEquals(View.GONE, start.getVisibility());
			pager.setCurrentItem(page);
			assertCurrentDot(dots, page);
		}
		assertEquals(View.VISIBLE, start.getVisibility());
		// Stepping back from the last page must hide the control again, not merely leave it as it
		// was.
		pager.setCurrentItem(3);
		assertCurrentDot(dots, 3);
		assertEquals(View.GONE, start.getVisibility());

		pager.setCurrentItem(4);
		start.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Each dot's background is matched by the resource it was created from: gallery_w at the
	 * current index and gallery_g at every other.
	 */
	private static void assertCurrentDot(LinearLayout dots, int current) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			int expected = i == current ? R.drawable.gallery_w : R.drawable.gallery_g;
			assertEquals("dot " + i, expected, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}
}
