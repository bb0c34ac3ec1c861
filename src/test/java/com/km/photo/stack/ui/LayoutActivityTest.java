/*
 * Opens LayoutActivity on tab 2 and checks its 3x3 grid. Cells 0, 4 and 8 show that tab's frame
 * drawables and the rest show the empty placeholder, the cells share one height and no row
 * overlaps the row above. Tapping an empty cell starts nothing, while tapping a frame cell starts
 * an activity carrying that frame's id as the "frame" extra. A second test scrolls the grid on a
 * short screen and checks that the cells still show their own images.
 */
package com.km.photo.stack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.photo.stack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutActivityTest {

	/**
	 * Indexed by cell position; a zero marks a cell with no frame, which must show
	 * R.drawable.empty_grid instead.
	 */
	private static final int[] FRAMES = { R.drawable.frame_4_1, 0, 0, 0, R.drawable.frame_4_2, 0, 0, 0, R.drawable.frame_4_3 };
	private LayoutActivity activity;

	private GridView openTab2() {
		activity = Robolectric.buildActivity(LayoutActivity.class, new Intent().putExtra("tab", 2)).setup().get();
		return (GridView) activity.findViewById(R.id.gridViewLayout);
	}

	private static void assertCellShowsItsImage(GridView grid, int cell) {
		// getChildAt counts only visible children, so the first visible position is subtracted:
		// cell 8 with position 3 first visible is child 5.
		ImageView image = (ImageView) grid.getChildAt(cell - grid.getFirstVisiblePosition()).findViewById(R.id.grid_image);
		// The shadow records which resource id the drawable was loaded from.
		int shown = shadowOf(image.getDrawable()).getCreatedFromResId();
		assertEquals("cell " + cell, FRAMES[cell] == 0 ? R.drawable.empty_grid : FRAMES[cell], shown);
	}

	@Test
	public void theDiagonalHoldsTheTabsFramesAndOnlyItOpensThem() {
		GridView grid = openTab2();
		for (int cell = 0; cell < 9; cell++) {
			assertCellShowsItsImage(grid, cell);
			// Using the cell as the child index assumes all nine cells are laid out unscrolled on
			// the default screen.
			assertEquals("height of cell " + cell, grid.getChildAt(0).getHeight(), grid.getChildAt(cell).getHeight());
			if (cell >= 3)
				assertTrue("cell " + cell + " overlaps the row above", grid.getChildAt(cell).getTop() >= grid.getChildAt(cell - 3).getBottom());
		}
		// Cell 1 has no frame, so no activity may start.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		grid.performItemClick(grid.getChildAt(4), 4, 0);
		assertEquals(R.drawable.frame_4_2, shadowOf(activity).getNextStartedActivity().getIntExtra("frame", 0));
	}

	@Test
	@Config(qualifiers = "w400dp-h250dp")
	public void aScrolledGridShowsEachCellsOwnImage() {
		GridView grid = openTab2();
		grid.scrollListBy(400);
		// Idling runs the layout pass that rebinds recycled cells after the scroll.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 8 being visible shows that the grid reached its end.
		assertEquals(8, grid.getLastVisiblePosition());
		for (int cell = grid.getFirstVisiblePosition(); cell <= 8; cell++)
			assertCellShowsItsImage(grid, cell);
	}
}
