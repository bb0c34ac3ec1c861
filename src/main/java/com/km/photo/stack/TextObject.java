package com.km.photo.stack;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A line of text that the editor moves, scales and turns like a photo: the text is drawn once on a
 * bitmap, which an Image then places.
 */
public class TextObject {

	private String text;
	private Image image;

	public TextObject(String text) {
		this.text = text;
	}

	/**
	 * Centres the text on the rect, scaled to cover it, upright.
	 */
	public void load(Resources res, RectF rect) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(48);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 1,
				(int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		image = new Image(bitmap, res);
		image.load(res, rect, 0);
	}

	public void unload() {
		image.unload();
	}

	public void draw(Canvas canvas) {
		image.draw(canvas);
	}

	public boolean containsPoint(float x, float y) {
		return image.containsPoint(x, y);
	}

	public boolean setPos(Image.PositionAndScale pos) {
		return image.setPos(pos);
	}

	public float getCenterX() {
		return image.getCenterX();
	}

	public float getCenterY() {
		return image.getCenterY();
	}

	public float getScaleX() {
		return image.getScaleX();
	}

	public float getScaleY() {
		return image.getScaleY();
	}

	public float getAngle() {
		return image.getAngle();
	}
}
