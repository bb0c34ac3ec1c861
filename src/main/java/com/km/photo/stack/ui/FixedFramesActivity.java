/*
 * Runs a four-page swipeable picker of frame layouts and opens StickerActivity with the frame the
 * user taps. Each page is a GridFragment that reports taps, and next or previous presses, back
 * through the CommanListeners callbacks. The activity keeps the visible page index in `page`,
 * which both swipes and the next/previous callbacks update. onClickGridItem combines that index
 * with the tapped item (0 to 2) to look up a frame id in one of the Constant frame arrays.
 */
package com.km.photo.stack.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dexati.adclient.AdMobManager;
import com.km.photo.stack.Constant;
import com.km.photo.stack.R;

public class FixedFramesActivity extends FragmentActivity implements GridFragment.CommanListeners {

	private ViewPager mPager;
	/**
	 * Mirrors the pager's selected index, from 0 to NUMOFPAGE - 1; onClickGridItem uses it to
	 * choose which frame array to read.
	 */
	private int page = 0;
	private PagerAdapter pm;
	private int NUMOFPAGE = 4;
	public Uri saveUri;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixed_frames);

		mPager = (ViewPager) findViewById(R.id.pager);
		pm = new PagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(pm);
		pd = new ProgressDialog(this);
		pd.setTitle("Please Wait");
		pd.setMessage("Creating animation slides");

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int pos) {
				// Keep the current page in sync when the user swipes
				page = pos;
				// getItemPosition returns POSITION_NONE, so this call makes the pager rebuild its
				// page fragments.
				pm.notifyDataSetChanged();
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
 
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		if(AdMobManager.isReady(getApplication()))
			AdMobManager.show();
	}

	private class PagerAdapter extends FragmentStatePagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// Marking every page as stale makes each notifyDataSetChanged destroy and recreate the
			// fragments instead of reusing them.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null for positions other than 0 to 3; getCount limits positions to NUMOFPAGE
			// (4), so those positions never reach this method.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = GridFragment.newInstance(0, "Page # 1");
				break;
			case 1:
				fragment = GridFragment.newInstance(1, "Page # 2");
				break;
			case 2:
				fragment = GridFragment.newInstance(2, "Page # 3");
				break;
			case 3:
				fragment = GridFragment.newInstance(3, "Page # 4");
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return NUMOFPAGE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are zero-based ("Page 0" for the first page), while the fragments get "Page #
			// 1" and up.
			return "Page " + position;
		}

	}

	// Interface Function
	@Override
	public void onNextClick() {
		// On the last page (index 3) this does nothing; setCurrentItem also fires onPageSelected,
		// which sets `page` to the same value.
		if (page < NUMOFPAGE - 1) {
			page++;
			mPager.setCurrentItem(page, true);
		}
	}

	@Override
	public void onPreviousClick() {
		if (page > 0) {
			page--;
			mPager.setCurrentItem(page, true);
		}
	}

	@Override
	public void onClickGridItem(int resource) {
		// Stays 0 if `page` is outside 0 to 3; for example, page 1 and item 2 give
		// Constant.frame3photos[2].
		int frameid = 0;
		switch (page) {
		case 0:
			frameid = Constant.frame2photos[resource];
			break;
		case 1:
			frameid = Constant.frame3photos[resource];
			break;
		case 2:
			frameid = Constant.frame4photos[resource];
			break;
		case 3:
			frameid = Constant.frame5photos[resource];
			break;

		default:
			break;
		}

		Intent mInten = new Intent();
		mInten.setClass(this, StickerActivity.class);
		mInten.putExtra("frame", frameid);
		startActivity(mInten);
	}
}
