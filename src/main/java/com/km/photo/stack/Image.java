package com.km.photo.stack;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * A photo placed in the editor: its bitmap, centre, scale and angle (radians) on screen, and the
 * slot outline it is clipped to, both in screen pixels and in frame pixels.
 */
public class Image {

	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int displayWidth, displayHeight;
	private float centerX, centerY, scaleX = 1, scaleY = 1, angle;
	// The unturned on-screen bounds.
	private RectF bounds = new RectF();
	private Path path, originalPath;
	private RectF originalRect;
	private String url;
	private boolean border;

	public Image(Bitmap bitmap, Resources res) {
		this.bitmap = bitmap;
		DisplayMetrics metrics = res.getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}

	/**
	 * Centres the photo on the rect, scaled so that it covers the rect, turned by angle radians.
	 */
	public void load(Resources res, RectF rect, float angle) {
		float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
		setPos(rect.centerX(), rect.centerY(), scale, scale, angle);
	}

	/**
	 * Places the photo at its own size in the middle of the screen.
	 */
	public void load(Resources res) {
		setPos(displayWidth / 2f, displayHeight / 2f, 1, 1, 0);
	}

	public void unload() {
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	/**
	 * Takes the new centre, scale and angle unless the centre would leave the screen.
	 */
	public boolean setPos(PositionAndScale pos) {
		if (pos.x < 0 || pos.y < 0 || pos.x > displayWidth || pos.y > displayHeight)
			return false;
		float sx = pos.updateScaleXY ? pos.scaleX : pos.scale;
		float sy = pos.updateScaleXY ? pos.scaleY : pos.scale;
		setPos(pos.x, pos.y, sx, sy, pos.updateAngle ? pos.angle : angle);
		return true;
	}

	private void setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.angle = angle;
		float halfWidth = bitmap.getWidth() * scaleX / 2;
		float halfHeight = bitmap.getHeight() * scaleY / 2;
		bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
	}

	public void draw(Canvas canvas) {
		if (bitmap == null)
			return;
		canvas.save();
		if (path != null)
			canvas.clipPath(path);
		canvas.rotate(angle * 180.0f / (float) Math.PI, centerX, centerY);
		canvas.drawBitmap(bitmap, null, bounds, paint);
		canvas.restore();
	}

	/**
	 * True where the point falls on the turned photo and, once it has an outline, inside it.
	 */
	public boolean containsPoint(float x, float y) {
		// Turn the point back about the centre, so it can be tested against the unturned bounds.
		double cos = Math.cos(-angle), sin = Math.sin(-angle);
		float dx = x - centerX, dy = y - centerY;
		float ux = (float) (centerX + dx * cos - dy * sin);
		float uy = (float) (centerY + dx * sin + dy * cos);
		if (ux < bounds.left || ux > bounds.right || uy < bounds.top || uy > bounds.bottom)
			return false;
		if (path == null)
			return true;
		Region region = new Region();
		region.setPath(path, new Region(0, 0, displayWidth, displayHeight));
		return region.contains((int) x, (int) y);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		setPos(centerX, centerY, scaleX, scaleY, angle);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public boolean isClipping() {
		return path != null;
	}

	public void setOriginalPath(Path originalPath) {
		this.originalPath = originalPath;
	}

	public Path getOriginalPath() {
		return originalPath;
	}

	public void setOriginalRect(RectF originalRect) {
		this.originalRect = originalRect;
	}

	public RectF getOriginalRect() {
		return originalRect;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	public boolean isBorder() {
		return border;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public float getMinX() {
		return bounds.left;
	}

	public float getMaxX() {
		return bounds.right;
	}

	public float getMinY() {
		return bounds.top;
	}

	public float getMaxY() {
		return bounds.bottom;
	}

	/**
	 * A new centre, scale and angle for an object, with flags that say which of them to take.
	 */
	public static class PositionAndScale {
		float x, y, scale, scaleX, scaleY, angle;
		boolean updateScale, updateScaleXY, updateAngle;

		public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.x = x;
			this.y = y;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}
	}
}
