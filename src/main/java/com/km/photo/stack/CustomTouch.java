/*
 * Moves one listener-held object from a MotionEvent stream. Each event first refreshes the shared
 * PointInfo. When the finger count changes, the object's PositionAndScale and the touch measures
 * are anchored in start. Each move then rebuilds next from start plus how far the touch has gone
 * since that anchor, and hands it back through CommonListener, which does all the reading and
 * writing of the object's place.
 */
package com.km.photo.stack;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Multi-touch controller of StickerView: a press selects the object under the finger, one finger
 * drags it, two fingers scale and turn it, and a second press on the same object within the
 * double-tap timeout is a double tap.
 */
public class CustomTouch {

	public interface CommonListener {
		public Object getDraggableObjectAtPoint(PointInfo touchPoint);

		public void selectObject(Object obj, PointInfo touchPoint);

		public void getPositionAndScale(Object obj, Image.PositionAndScale objPosAndScaleOut);

		public boolean setPositionAndScale(Object obj, Image.PositionAndScale newObjPosAndScale,
				PointInfo touchPoint);

		public void onDoubleTap(Object obj, PointInfo touchPoint);
	}

	private CommonListener listener;
	private PointInfo current = new PointInfo();
	private Image.PositionAndScale start = new Image.PositionAndScale();
	private Image.PositionAndScale next = new Image.PositionAndScale();
	/**
	 * selected is the object of the current gesture; lastPressed and lastPressTime remember the
	 * previous press for the double-tap test.
	 */
	private Object selected;
	private Object lastPressed;
	private long lastPressTime;
	// The touch when the current one- or two-finger gesture began.
	private float startX, startY, startDistance, startSpanX, startSpanY, startAngle;

	public CustomTouch(CommonListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		current.update(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			selected = listener.getDraggableObjectAtPoint(current);
			// A double tap needs the same non-null object pressed again within the timeout.
			// Clearing lastPressed afterwards keeps a third quick press from counting as another
			// double tap, and a press on empty space stores null, which the null check never
			// matches.
			if (selected != null && selected == lastPressed
					&& event.getEventTime() - lastPressTime <= ViewConfiguration.getDoubleTapTimeout()) {
				lastPressed = null;
				listener.onDoubleTap(selected, current);
			} else {
				lastPressed = selected;
				lastPressTime = event.getEventTime();
			}
			listener.selectObject(selected, current);
			anchor();
			break;
		// The midpoint shifts when a finger is added or lifted, so anchoring again here keeps the
		// object from jumping; update has already dropped a lifting pointer from current.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected != null)
				move();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = null;
			listener.selectObject(null, current);
			break;
		}
		return true;
	}

	/**
	 * With one finger, the span, distance and angle come from a stale second slot. move reads them
	 * only with two points down, and the step to two fingers arrives as a pointer-down, which
	 * anchors again.
	 */
	private void anchor() {
		if (selected == null)
			return;
		listener.getPositionAndScale(selected, start);
		startX = current.getMidX();
		startY = current.getMidY();
		startDistance = current.getDistance();
		startSpanX = current.getSpanX();
		startSpanY = current.getSpanY();
		startAngle = current.getAngle();
	}

	/**
	 * Values are rebuilt from the anchor, not from the last move, so errors do not pile up. For
	 * example, start.scale 2 with startDistance 100 and a distance now of 150 gives 3, and start.x
	 * 200 with startX 50 and a midpoint now at 80 gives 230.
	 */
	private void move() {
		float scale = start.scale, scaleX = start.scaleX, scaleY = start.scaleY, angle = start.angle;
		if (current.getNumTouchPoints() == 2) {
			if (start.updateScale)
				scale *= current.getDistance() / startDistance;
			if (start.updateScaleXY) {
				scaleX *= current.getSpanX() / startSpanX;
				scaleY *= current.getSpanY() / startSpanY;
			}
			if (start.updateAngle)
				angle += current.getAngle() - startAngle;
		}
		next.set(start.x + current.getMidX() - startX, start.y + current.getMidY() - startY,
				start.updateScale, scale, start.updateScaleXY, scaleX, scaleY, start.updateAngle, angle);
		listener.setPositionAndScale(selected, next, current);
	}

	/**
	 * Up to two touch points, their pressures, and whether a finger is down.
	 */
	public static class PointInfo {
		private int numPoints;
		private float[] xs = new float[2], ys = new float[2], pressures = new float[2];
		private boolean down;

		/**
		 * Takes the pointers of the event, less the one that a pointer-up lifts.
		 */
		void update(MotionEvent event) {
			int action = event.getActionMasked();
			// With three fingers and index 0 lifting, slots 0 and 1 take pointers 1 and 2; any
			// pointer beyond two kept ones is ignored.
			int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			numPoints = 0;
			for (int i = 0; i < event.getPointerCount() && numPoints < 2; i++) {
				if (i == lifted)
					continue;
				xs[numPoints] = event.getX(i);
				ys[numPoints] = event.getY(i);
				pressures[numPoints] = event.getPressure(i);
				numPoints++;
			}
			// On the final up the lifting pointer is still counted, so numPoints is 1 while down
			// is false.
			down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		}

		public void set(PointInfo other) {
			numPoints = other.numPoints;
			System.arraycopy(other.xs, 0, xs, 0, 2);
			System.arraycopy(other.ys, 0, ys, 0, 2);
			System.arraycopy(other.pressures, 0, pressures, 0, 2);
			down = other.down;
		}

		public float getX() {
			return xs[0];
		}

		public float getY() {
			return ys[0];
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		public boolean isDown() {
			return down;
		}

		float getMidX() {
			return numPoints == 2 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		float getMidY() {
			return numPoints == 2 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		// Two-finger measures, kept at least one pixel so that they can divide.
		float getSpanX() {
			return Math.max(1, Math.abs(xs[1] - xs[0]));
		}

		float getSpanY() {
			return Math.max(1, Math.abs(ys[1] - ys[0]));
		}

		float getDistance() {
			// Built from the clamped spans, so it is never below about 1.414.
			return (float) Math.hypot(getSpanX(), getSpanY());
		}

		float getAngle() {
			return (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
		}
	}
}
