package com.km.photo.stack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.photo.stack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutActivityTest {

	@Test
	public void theDiagonalHoldsTheTabsFramesAndOnlyItOpensThem() {
		Intent intent = new Intent().putExtra("tab", 2);
		LayoutActivity activity = Robolectric.buildActivity(LayoutActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridViewLayout);
		int[] frames = { R.drawable.frame_4_1, 0, 0, 0, R.drawable.frame_4_2, 0, 0, 0, R.drawable.frame_4_3 };
		for (int cell = 0; cell < 9; cell++) {
			ImageView image = (ImageView) grid.getChildAt(cell).findViewById(R.id.grid_image);
			int shown = shadowOf(image.getDrawable()).getCreatedFromResId();
			assertEquals("cell " + cell, frames[cell] == 0 ? R.drawable.empty_grid : frames[cell], shown);
			assertEquals("height of cell " + cell, grid.getChildAt(0).getHeight(), grid.getChildAt(cell).getHeight());
			if (cell >= 3)
				assertTrue("cell " + cell + " overlaps the row above", grid.getChildAt(cell).getTop() >= grid.getChildAt(cell - 3).getBottom());
		}
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		grid.performItemClick(grid.getChildAt(4), 4, 0);
		assertEquals(R.drawable.frame_4_2, shadowOf(activity).getNextStartedActivity().getIntExtra("frame", 0));
	}
}
