/*
 * Shows a nine-cell grid in which only cells 0, 4 and 8 hold frames, taken from the Constant array
 * that the "tab" extra selects. All other cells show the empty_grid drawable. Tapping a frame cell
 * maps cell 0, 4 or 8 to array index 0, 1 or 2 and opens StickerActivity with that frame id.
 */
package com.km.photo.stack.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.photo.stack.Constant;
import com.km.photo.stack.R;

public class LayoutActivity extends Activity {

	private GridView mGrid;
	int[] frame_resid = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);

		Bundle bundle = getIntent().getExtras();
		// Tab values 0 to 3 select the frame arrays for two to five photos.
		int i = bundle.getInt("tab");
		switch (i) {
		case 0:
			frame_resid = Constant.frame2photos;
			break;
		case 1:
			frame_resid = Constant.frame3photos;
			break;
		case 2:
			frame_resid = Constant.frame4photos;
			break;

		case 3:
			frame_resid = Constant.frame5photos;
			break;

		default:
			break;
		}
		// A final local lets the anonymous click listener below capture the chosen array.
		final int[] residarray = frame_resid;
		CustomGrid adapter = new CustomGrid(LayoutActivity.this, residarray);
		mGrid = (GridView) findViewById(R.id.gridViewLayout);

		mGrid.setAdapter(adapter);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the diagonal cells (0, 4, 8) hold frames
				if (position == 4)
					position = 1;
				else if (position == 8)
					position = 2;
				else if (position != 0)
					position = -1;

				// Cells mapped to -1 are ignored; for example, cell 4 becomes index 1 and sends
				// residarray[1].
				if (position == 0 || position == 1 || position == 2) {

					int res = residarray[position];

					Intent mInten = new Intent();
					mInten.setClass(LayoutActivity.this, StickerActivity.class);
					mInten.putExtra("frame", res);
					startActivity(mInten);
				}
			}
		});
	}

	class CustomGrid extends BaseAdapter {
		private Context mContext;
		private final int[] resid;
		/**
		 * Fixed at nine cells no matter how many frames the array holds; getView fills only cells
		 * 0, 4 and 8.
		 */
		private static final int TOTAL_ITEMS = 9;

		public CustomGrid(Context c, int[] resid) {
			mContext = c;
			this.resid = resid;
		}

		@Override
		public int getCount() {
			return TOTAL_ITEMS;
		}

		@Override
		public Object getItem(int position) {
			return resid[position];
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; the click handler works from position alone.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View grid;
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			// A view is inflated only when no recycled convertView is given; either way the image
			// is chosen for this position.
			if (convertView == null) {
				grid = inflater.inflate(R.layout.grid_item, null);
			} else {
				grid = convertView;
			}
			ImageView imageView = (ImageView) grid
					.findViewById(R.id.grid_image);
			// The default is needed because a recycled view would otherwise keep a frame image
			// from another cell.
			int res = R.drawable.empty_grid;

			switch (position) {
			case 0:
				res = resid[0];
				break;
			case 4:
				res = resid[1];
				break;
			case 8:
				res = resid[2];
				break;
			default:
				break;
			}

			imageView.setImageResource(res);
			return grid;
		}
	}
}
