/*
 * Drives the frame picker activity under Robolectric by finding the pager page in view and
 * clicking its buttons. It checks what each page shows, navigation across four pages, and the
 * frame id sent to the editor.
 */
package com.km.photo.stack.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.km.photo.stack.Constant;
import com.km.photo.stack.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixedFramesActivityTest {

	private FixedFramesActivity activity;
	private ViewPager pager;

	@Before
	public void start() {
		// Runs a fresh activity through create, start and resume before each test.
		activity = Robolectric.setupActivity(FixedFramesActivity.class);
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	/** The view of the page now shown: the pager keeps its neighbours laid out too. */
	private View page() {
		// Idling first lets posted scrolls and layout settle; the page in view is the child whose
		// left edge equals the pager's scroll.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getScrollX())
				return child;
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}

	private void click(int id) {
		page().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherShowsTheTwoPhotoPageWithNextOnly() {
		View page = page();
		assertEquals(0, pager.getCurrentItem());
		int[] cells = { R.id.textViewItem1, R.id.textViewItem2, R.id.textViewItem3 };
		for (int i = 0; i < 3; i++) {
			View cell = page.findViewById(cells[i]);
			assertEquals(View.VISIBLE, cell.getVisibility());
			// Each of the three cells must use the matching entry of the two-photo selector table
			// as its background.
			assertEquals(Constant.selector_2photos_selector[i], shadowOf(cell.getBackground()).getCreatedFromResId());
		}
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutNext).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.layoutPrevious).getVisibility());
	}

	@Test
	public void nextAndPreviousMoveBetweenTheFourPages() {
		// Three Next clicks pass pages 1 to 3, the last of four.
		for (int i = 1; i < 4; i++) {
			click(R.id.layoutNext);
			assertEquals(i, pager.getCurrentItem());
		}
		assertEquals(View.GONE, page().findViewById(R.id.layoutNext).getVisibility());
		assertEquals(View.VISIBLE, page().findViewById(R.id.layoutPrevious).getVisibility());
		click(R.id.layoutPrevious);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void aCellOpensTheEditorOnThatPagesFrame() {
		click(R.id.layoutNext);
		click(R.id.textViewItem3);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(StickerActivity.class.getName(), started.getComponent().getClassName());
		// The extra defaults to 0, so a missing frame fails instead of passing.
		assertEquals(R.drawable.frame_3_3, started.getIntExtra("frame", 0));
	}

	@Test
	public void aSecondNextTapOnTheWayToTheLastPageStaysOnItsFrames() {
		click(R.id.layoutNext);
		click(R.id.layoutNext);
		View next = page().findViewById(R.id.layoutNext);
		// Both clicks hit the same Next view with no idle between them, and the first cell shown
		// afterwards must still open frame_5_1.
		next.performClick();
		next.performClick();
		click(R.id.textViewItem1);
		assertEquals(R.drawable.frame_5_1, shadowOf(activity).getNextStartedActivity().getIntExtra("frame", 0));
	}
}
