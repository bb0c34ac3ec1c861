package com.km.photo.stack;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sends touch events to a view, as a finger or two would.
 */
public class Touches {

	private static long downTime;

	/**
	 * One event with a pointer at each (x, y) pair; a POINTER_ action is on the last pointer.
	 */
	public static void send(View view, int action, float... xy) {
		int count = xy.length / 2;
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
			action |= (count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0,
				1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		SystemClock.sleep(20);
	}

	/** A press and release at one point. */
	public static void tap(View view, float x, float y) {
		send(view, MotionEvent.ACTION_DOWN, x, y);
		send(view, MotionEvent.ACTION_UP, x, y);
	}
}
