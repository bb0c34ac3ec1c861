/*
 * A view that stacks draggable Image and TextObject entries over a background, draws an optional
 * frame bitmap scaled to fit, and overlays numbered add buttons placed from frame coordinates.
 * CustomTouch calls back into it to find the object under a finger, select it, and read or write
 * its position, scale and angle. The list order is the stack: selecting an entry moves it to the
 * end, and hit testing scans from the end. Buttons are built once, during the first draw that has
 * a frame, so addButtons and setFrame must come first.
 */
package com.km.photo.stack.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.photo.stack.AddButton;
import com.km.photo.stack.Constant;
import com.km.photo.stack.CustomTouch;
import com.km.photo.stack.CustomTouch.PointInfo;
import com.km.photo.stack.Image;
import com.km.photo.stack.R;
import com.km.photo.stack.TextObject;

import java.util.ArrayList;

public class StickerView extends View implements CustomTouch.CommonListener  {

	/**
	 * Holds only Image and TextObject entries; other methods cast every non-Image entry to
	 * TextObject.
	 */
	private ArrayList<Object> mImages = new ArrayList<Object>();
	private AddButton mCurrentlyRemoved;
	private CustomTouch multiTouchController = new CustomTouch(this);
	private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();
	private boolean mShowDebugInfo = true; 
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	private int mUIMode = UI_MODE_ROTATE;
	private Paint mPaint = new Paint();
	private Bitmap mFrameBitmap;
	private int layout;
	private Bitmap bg_btn;
	private TapListener mListener;
	/**
	 * Empty margins around the drawn frame in view pixels, recomputed on every draw that has a
	 * frame; mapPoints reads it to offset button positions.
	 */
	public RectF gapRect = new RectF();
	public ArrayList<AddButton> mAddButtons = new ArrayList<AddButton>();
	private Point point;
	private boolean isButtonSet = false;
	public interface TapListener {
		public void onDoubleTapListener(Object object,PointInfo touchPoint);
	}
	public interface ClickListener{
		public void onClickListener(int layout,int choice);
	}
	private ClickListener mCLickListener;
	public StickerView(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		setBackgroundResource(R.drawable.bg_main);
	}

	public StickerView(Context context) {
		this(context, null);
		setBackgroundResource(R.drawable.bg_main);
	}

	public StickerView(Context context,AttributeSet attrSet) {
		this(context, attrSet, 0);
		setBackgroundResource(R.drawable.bg_main);
	}

	public void init(Object img) {
		mImages.add(img);
	}

	/**
	 * Loads the most recently added object, placing it in the given rectangle when one is given.
	 */
	public void loadImages(Context context,RectF rectF,double angle) {
		// Callers pass degrees; Image.load receives radians.
		angle = Math.toRadians(angle);
		Resources res = context.getResources();
		int n = mImages.size();
		// With no rectangle, only an Image is loaded, and a TextObject entry is left as it is.
		if(rectF == null){
			if(mImages.get(n - 1) instanceof Image){
				((Image) mImages.get(n - 1)).load(res);
			}
		}else{
			if(mImages.get(n - 1) instanceof Image){
				((Image) mImages.get(n - 1)).load(res,rectF,(float)angle);
			}else{
				((TextObject) mImages.get(n - 1)).load(res,rectF);
			}
		}
		
	}
	public void setOnTapListener(TapListener listener){
		mListener = listener;
	}
	/**
	 * Release resources.
	 */
	public void unloadImages() {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			if(mImages.get(i) instanceof Image){
				((Image)mImages.get(i)).unload();
			}
			else{
				((TextObject) mImages.get(i)).unload();
			}
			
		}
	}

	/**
	 * Drops the most recent entry without calling unload on it; an empty list is left unchanged.
	 */
	public void unloadImage()
	{	
		int n = mImages.size();
		if(n>0)
			mImages.remove(n-1); 
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Images are drawn first and text objects last, so text always sits above images, the
		// frame and the buttons, whatever their order in the list.
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			if(mImages.get(i) instanceof Image){
				((Image)mImages.get(i)).draw(canvas);
			}
		}

		if (mShowDebugInfo) {
			printOnScreen(canvas);
		}

		if (mFrameBitmap != null) {
			// Fits the frame to the view width first. For example, a 1080x1920 view with a
			// 1000x1500 frame gives ratio 0.667 and height 1620, leaving a bottom gap of 300.
			float ratioOfFrame = mFrameBitmap.getWidth() * 1.0f / mFrameBitmap.getHeight();
			float newHeight = getWidth() * 1.0f / ratioOfFrame;
			float newWidth = getWidth();
			gapRect.top = 0;
			gapRect.bottom = getHeight() - newHeight;
			// If the width-fitted frame is too tall, it is fitted to the height and centred
			// instead. A 1000x2000 frame in a 1080x1920 view becomes 960x1920 with 60 on each
			// side.
			if (newHeight > getHeight() * 1.0f) {
				newHeight = getHeight();
				newWidth = getHeight() * 1.0f * ratioOfFrame;
				gapRect.left = (getWidth() - newWidth)/2.0f;
				gapRect.right = (getWidth() - newWidth)/2.0f;
				gapRect.top = 0;
				gapRect.bottom = 0;
				Log.e("View", getHeight() + " height : newHeight" + newHeight);
			}
			Rect destRect = new Rect((int)gapRect.left, (int)gapRect.top, (int)(gapRect.left + newWidth), (int)(gapRect.top + newHeight));
			if (mFrameBitmap != null) {
				canvas.drawBitmap(mFrameBitmap, null, destRect, null);
			}
			
			// Runs once, and needs addButtons to have set layout, bg_btn and point beforehand. It
			// relies on gapRect from the sizing just above, so buttons follow the frame size seen
			// on that first draw.
			if(!isButtonSet){
				float [][]array = Constant.getArrayForFrame(layout);
				for(int i=0;i<array.length;i++){
					float x = array[i][0];
					float y = array[i][1];
					PointF point2 = mapPoints(point, x, y);
					AddButton button = new AddButton(bg_btn,point2.x, point2.y);
					// Button numbers run from 1 to the number of frame points and are passed to
					// the click listener.
					button.buttonNo = i+1;
					button.totalButton = array.length;
					mAddButtons.add(button);
				}
				isButtonSet = true;
			}
			
		}
		// Buttons marked done by removeButton stay in the list but are neither drawn nor hit.
		for(int i=0;i<mAddButtons.size();i++){
			if(!mAddButtons.get(i).done)
				mAddButtons.get(i).draw(canvas);
		}
		for(int i=0;i<n;i++){
			if(mImages.get(i) instanceof TextObject){
				((TextObject)mImages.get(i)).draw(canvas);
			}
		}

	}

	/**
	 * Cycles through the different UI modes.
	 */
	public void trackballClicked() {
		// Cycles 1 to 2 to 0. As bit flags, mode 1 rotates with uniform scale, mode 2 scales each
		// axis separately without rotating, and mode 0 only scales uniformly.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	/**
	 * Show the debug information
	 */
	private void printOnScreen(Canvas canvas) {
		// Show touch-points
		if (currTouchPoint.isDown()) {
			mPaint.setColor(Color.GREEN);
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);
			float xVals[] = currTouchPoint.getXs();
			float yVals[] = currTouchPoint.getYs();
			float pressures[] = currTouchPoint.getPressures();
			// At most two touches are shown. Circle radius is pressure times 40, and a line joins
			// the two points when both are down.
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPoints; i++) {
				canvas.drawCircle(xVals[i], yVals[i], pressures[i] * 20.0f * 2, mPaint);
			}
			if (numPoints == 2) {
				mPaint.setStrokeWidth(2);
				canvas.drawLine(xVals[0], yVals[0], xVals[1], yVals[1], mPaint);
			}
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Buttons are hit-tested in view coordinates. A hit consumes the down event, so it
		// never reaches the multitouch controller. The click listener must already be set.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			float x = event.getX();
			float y = event.getY();
			for(int i=0;i<mAddButtons.size();i++){
				AddButton button = mAddButtons.get(i);
				if(button!=null){
					boolean containsPoint = button.containsPoint(x, y);
					if(containsPoint && !button.done){
						Log.e("View", "button 1 clicked");
						mCLickListener.onClickListener(layout,button.buttonNo);
						return true;
					}
				}
			}
		}
		
		return multiTouchController.onTouchEvent(event);
	}
	
	public void setOnButtonClickListener(ClickListener listener){
		mCLickListener = listener;
	}
	
	@Override
	public Object getDraggableObjectAtPoint(PointInfo touchPoint) {
		float x = touchPoint.getX(), y = touchPoint.getY();
		int n = mImages.size();
		// Scans from the end, so the most recently selected or added object under the point wins.
		for (int i = n - 1; i >= 0; i--) {
			Object im = mImages.get(i);
			
			if(im instanceof TextObject){
				if(((TextObject)im).containsPoint(x, y)){
					return im;
				}
			}
			else if(im instanceof Image){
				if(((Image)im).containsPoint(x, y)){
					return im;
				}
			}
		}
		return null;
	}

	/**
	 * Select an object for dragging
	 */
	@Override
	public void selectObject(Object img, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// Move image to the top of the stack when selected
		// Move text also because it will be selected
		if (img != null) {
			// Moving the entry to the end puts it on top for later hit tests and draws.
			mImages.remove(img);
			mImages.add(img);
		} 	
		invalidate();
	}

	/**
	 * Get the current position and scale of the selected image.
	 */
	@Override
	public void getPositionAndScale(Object img, Image.PositionAndScale objPosAndScaleOut) {	
		if(img instanceof TextObject){
			TextObject obj = ((TextObject)img);
			// The uniform scale is the mean of the x and y scales. Which scale and rotation flags
			// are set depends on the current mUIMode bits.
			objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
					(obj.getScaleX() + obj.getScaleY()) / 2,
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
					obj.getScaleX(),
					obj.getScaleY(),
					(mUIMode & UI_MODE_ROTATE) != 0,
					obj.getAngle());
		}
		else
		{
			Image obj = (Image) img;
			objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
					(obj.getScaleX() + obj.getScaleY()) / 2,
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
					obj.getScaleX(),
					obj.getScaleY(),
					(mUIMode & UI_MODE_ROTATE) != 0,
					obj.getAngle());
		}

	}

	/**
	 * Set the position and scale of the dragged/stretched image.
	 * @return true if the position and scale were legal
	 */
	@Override
	public boolean setPositionAndScale(Object img, Image.PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		boolean ok = false;
		currTouchPoint.set(touchPoint);
		if(img instanceof Image){
			ok = ((Image) img).setPos(newImgPosAndScale);
		}
		else
		{	
			ok =((TextObject) img).setPos(newImgPosAndScale); 
		}
		// A rejected change leaves the view undrawn and returns false to the controller.
		if (ok) {
			invalidate();
		} 
		return ok;
	}
	
	public void addButtons(int layout,Bitmap bg_btn,Point point){
		this.layout = layout;
		this.bg_btn = bg_btn;
		this.point = point;
	}
	
	/**
	 * Scales a point in frame-bitmap pixels into view pixels, using the reference point minus the
	 * gaps as the displayed frame size. With point 1080x1920, a bottom gap of 300 and a 1000x1500
	 * frame, both ratios are 1.08, so (500,750) maps to (540,810). It requires a frame to be set.
	 */
	public PointF mapPoints(Point point,float x , float y){
		PointF pointF = new PointF();
		Bitmap bitmap = getFrame();
		float referencePointX = point.x;
		float referencePointY = point.y;
		int origImageHeight = bitmap.getHeight();
		int origImageWidth = bitmap.getWidth();
		int display_height = (int)(referencePointY - (gapRect.bottom + gapRect.top));
		int display_width = (int)(referencePointX - (gapRect.right + gapRect.left));
		float origImageYRatio = display_height *1.0f / origImageHeight;
		float origImageXRatio = display_width *1.0f / origImageWidth;
		float disp_imgX = x * origImageXRatio + gapRect.left;
        float disp_imgY = y * origImageYRatio + gapRect.top;
        pointF.x = disp_imgX;
        pointF.y = disp_imgY;
        
		return pointF;
	}
	
	public void setFrame(Bitmap mbitmap) {
		mFrameBitmap = mbitmap;
	}

	public Bitmap getFrame(){
		return mFrameBitmap;
	}

	public ArrayList<Object> getImages(){
		return mImages;
	}

	@Override
	public void onDoubleTap(Object img, PointInfo touchPoint) {
		// The tap listener must be set before a double tap arrives.
		mListener.onDoubleTapListener(img,touchPoint);
	}

	public void delete(Object img) {
		mImages.remove(img); 
		invalidate();
	}
	/**
	 * Keeps the button in the list so the remaining indices still line up with button numbers; it
	 * is only hidden and made untappable.
	 */
	public void removeButton(int position){
		mCurrentlyRemoved = mAddButtons.get(position);
		mAddButtons.get(position).done = true;
	}
}
