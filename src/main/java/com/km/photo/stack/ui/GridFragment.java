/*
 * Builds one page of the frame picker: three item views plus next and previous buttons, each
 * forwarding its tap to the host activity through CommanListeners. newInstance stores the page
 * index in the fragment arguments. onViewCreated reads that index to choose which Constant
 * selector array supplies the three backgrounds and which navigation buttons to show. onAttach
 * casts the activity to the listener before any view exists, so the click handlers can call it.
 * Item taps pass only 0, 1 or 2, and the activity maps these through its own current page.
 */
package com.km.photo.stack.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.photo.stack.Constant;
import com.km.photo.stack.R;

@SuppressLint("ValidFragment")
public class GridFragment extends Fragment {

	private int page;
	private String title;
	CommanListeners mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments: if the fragment was not built by newInstance, getArguments() returns
		// null here.
		page = getArguments().getInt("page", 0);
		title = getArguments().getString("someTitle");
	}

	// newInstance constructor for creating fragment with arguments
	public static GridFragment newInstance(int page, String title) {
		// Values go into an arguments Bundle because the framework keeps that Bundle when it
		// recreates the fragment, and it would not keep constructor parameters.
		GridFragment fragment = new GridFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		args.putString("someTitle", title);
		fragment.setArguments(args);
		return fragment;
	}

	// Inflate the view for the fragment based on layout XML
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		page = getArguments().getInt("page", 0);
		title = getArguments().getString("someTitle");
		// Passing false gives the container only for layout parameters; the pager attaches the
		// returned view itself.
		View view = inflater.inflate(R.layout.activity_layout, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView gridItem1 = (TextView) view.findViewById(R.id.textViewItem1);
		TextView gridItem2 = (TextView) view.findViewById(R.id.textViewItem2);
		TextView gridItem3 = (TextView) view.findViewById(R.id.textViewItem3);

		LinearLayout mLayoutNext = (LinearLayout) view
				.findViewById(R.id.layoutNext);
		LinearLayout mLayoutPrevious = (LinearLayout) view
				.findViewById(R.id.layoutPrevious);

		gridItem1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the item's index within this page, not a drawable id; the activity turns
				// it into a frame id.
				mListener.onClickGridItem(0);
			}
		});

		gridItem2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClickGridItem(1);
			}
		});

		gridItem3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClickGridItem(2);
			}
		});
		
		mLayoutNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onNextClick();
			}
		});

		mLayoutPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onPreviousClick();
			}
		});

		// Page 0 hides Previous, page 3 hides Next, and pages 1 and 2 show both; any other value
		// leaves the layout's defaults.
		if (getArguments() != null) {
			int position = getArguments().getInt("page");
			if (position == 0) {
				gridItem1.setBackgroundResource(Constant.selector_2photos_selector[0]);
				gridItem2.setBackgroundResource(Constant.selector_2photos_selector[1]);
				gridItem3.setBackgroundResource(Constant.selector_2photos_selector[2]);
				// The first page's single Next button gets the common style, while the middle
				// pages use the next/previous style on both buttons.
				mLayoutNext.setBackgroundResource(R.drawable.selector_button_common);
				mLayoutPrevious.setVisibility(View.GONE);

			} else if (position == 1) {
				gridItem1.setBackgroundResource(Constant.selector_3photos[0]);
				gridItem2.setBackgroundResource(Constant.selector_3photos[1]);
				gridItem3.setBackgroundResource(Constant.selector_3photos[2]);
				mLayoutNext.setBackgroundResource(R.drawable.selector_button_nextprevious);
				mLayoutPrevious.setBackgroundResource(R.drawable.selector_button_nextprevious);
				mLayoutPrevious.setVisibility(View.VISIBLE);
				mLayoutNext.setVisibility(View.VISIBLE);
			} else if (position == 2) {
				gridItem1.setBackgroundResource(Constant.selector_4photos[0]);
				gridItem2.setBackgroundResource(Constant.selector_4photos[1]);
				gridItem3.setBackgroundResource(Constant.selector_4photos[2]);
				mLayoutNext.setBackgroundResource(R.drawable.selector_button_nextprevious);
				mLayoutPrevious.setBackgroundResource(R.drawable.selector_button_nextprevious);
				mLayoutPrevious.setVisibility(View.VISIBLE);
				mLayoutNext.setVisibility(View.VISIBLE);
			} else if (position == 3) {
				gridItem1.setBackgroundResource(Constant.selector_5photos[0]);
				gridItem2.setBackgroundResource(Constant.selector_5photos[1]);
				gridItem3.setBackgroundResource(Constant.selector_5photos[2]);
				// On the last page only Previous remains, so it takes the common single-button
				// style.
				mLayoutPrevious.setBackgroundResource(R.drawable.selector_button_common);
				mLayoutNext.setVisibility(View.GONE);
				mLayoutPrevious.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity lacks the interface, the exception is rethrown with a message naming
			// the activity.
			mListener = (CommanListeners) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CommanListeners");
		}
	}

	// InterfaceData
	interface CommanListeners {
		public void onNextClick();

		public void onPreviousClick();

		/**
		 * resource is the tapped item's position within the page (0, 1 or 2).
		 */
		public void onClickGridItem(int resource);
	}
}
