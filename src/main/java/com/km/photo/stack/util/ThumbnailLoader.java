package com.km.photo.stack.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files subsampled to about the given bounds.
 */
public class ThumbnailLoader {

	private int width;
	private int height;

	public ThumbnailLoader(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns the file decoded with the largest power-of-two subsampling that keeps it at least the
	 * bounds in both directions, or null where it can't be read. With upright true it also turns it
	 * by its EXIF orientation; the editor, which turns what it gets itself, passes false.
	 */
	public Bitmap getBitmap(String path, boolean upright) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			return null;
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return upright && bitmap != null ? ExifUtil.rotateBitmap(path, bitmap) : bitmap;
	}
}
