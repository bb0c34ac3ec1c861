package com.km.photo.stack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The add-photo button of an empty slot, centred on a point of the screen.
 */
public class AddButton {

	public int buttonNo;
	public int totalButton;
	public boolean done;
	private Bitmap bitmap;
	private RectF bounds;

	public AddButton(Bitmap bitmap, float x, float y) {
		this.bitmap = bitmap;
		bounds = new RectF(x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f,
				x + bitmap.getWidth() / 2f, y + bitmap.getHeight() / 2f);
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, bounds, null);
	}

	public boolean containsPoint(float x, float y) {
		return bounds.contains(x, y);
	}
}
