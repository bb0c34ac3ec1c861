package com.km.photo.stack.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that a two-finger pinch zooms and one finger drags. It shows the image fitted
 * until the first touch, which takes over that fit as the start of its own matrix.
 */
public class ZoomableImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// After a finger lifts, the drag goes on from the finger that stays.
		int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}
}
