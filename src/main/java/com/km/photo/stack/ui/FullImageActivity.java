/*
 * Shows one image file full screen and lets the user delete or share it. The path comes from the
 * "url" extra, and an AsyncTask loads the bitmap through ThumbnailLoader off the main thread. When
 * loading finishes, the task puts the bitmap into the zoomable view and hides the progress bar.
 * onClick acts on the same path: delete removes the file, rescans it and closes the screen, and
 * share sends the file URI through a chooser.
 */
package com.km.photo.stack.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdMobManager;
import com.km.photo.stack.R;
import com.km.photo.stack.util.ThumbnailLoader;
import com.km.photo.stack.views.ZoomableImageView;

import java.io.File;

public class FullImageActivity extends Activity implements View.OnClickListener {

	private String imageurl;
	private ZoomableImageView imgZoom;
	private LinearLayout progressbar;
	public String dstPath;
	private ProgressDialog dialog;
	private ThumbnailLoader mLoder;
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fillimage);
		imgZoom = (ZoomableImageView) findViewById(R.id.imageview_full);
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		
		mLoder = new ThumbnailLoader(this, 400, 400);

		imageurl = getIntent().getStringExtra("url");
		position = getIntent().getIntExtra("position", -1);
		
		// Must run after mLoder and imageurl are set, because the task reads both fields in the
		// background.
		new LoadImage().execute();
		if(AdMobManager.isReady(getApplication()))
			AdMobManager.show();
	}

	/**
	 * A null path rescans the external storage root; otherwise the scan covers only the given
	 * file.
	 */
	private void refreshGallery(String dstPath) {
		File file;
		if (dstPath == null) {
			file = Environment.getExternalStorageDirectory();
		} else {
			file = new File(dstPath);
		}
		Log.e("tag", "*******refresh gallery*******");
		Log.i("tag", "" + file.getAbsolutePath());
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	private class LoadImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			// A null or empty path skips loading and returns null, which leaves the image view
			// unchanged.
			if (!TextUtils.isEmpty(imageurl)) {
					bitmap = mLoder.getBitmap(imageurl, true);
			}
			return bitmap;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				imgZoom.setImageBitmap(bitmap);
			}
			// Runs whether or not a bitmap arrived, so the spinner never stays visible after the
			// task ends.
			progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ButtonDelete:
			// imageurl is treated as a local file path; the result of delete is not checked.
			File imageFile = new File(imageurl);
			if (imageFile.exists())
				imageFile.delete();
			// Rescans the deleted file's path so it drops out of media listings.
			refreshGallery(imageFile.getPath());
			finish();
			break;

		case R.id.ButtonShare:
			final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			Uri phototUri = Uri.fromFile(new File(imageurl));
			sharingIntent.setData(phototUri);
			sharingIntent.setType("image/png");
			// The file URI goes in EXTRA_STREAM, where the receiving share app reads it.
			sharingIntent.putExtra(Intent.EXTRA_STREAM, phototUri);
			startActivity(Intent.createChooser(sharingIntent, "Share image using"));
			break;
		}
	}
}
