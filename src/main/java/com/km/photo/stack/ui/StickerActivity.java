/*
 * Runs a photo-frame editor: the user fills the slots of a chosen frame with gallery photos, can
 * send a placed photo to an effects editor, and saves the result as a JPEG listed in the media
 * store. onCreate reads the frame drawable from the "frame" extra, gives the StickerView its slot
 * buttons, and builds a textured copy of the frame. A slot-button callback records the 1-based
 * slot number and opens the picker. onActivityResult maps that slot's outline and box from
 * frame-pixel coordinates to screen coordinates before passing an Image to the view. On save, each
 * Image's screen box is mapped back to frame pixels and redrawn into a frame-sized bitmap.
 */
package com.km.photo.stack.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.km.photo.stack.Constant;
import com.km.photo.stack.CustomTouch;
import com.km.photo.stack.Image;
import com.km.photo.stack.R;
import com.km.photo.stack.TextObject;
import com.km.photo.stack.util.ExifUtil;
import com.km.photo.stack.util.ThumbnailLoader;
import com.km.photo.stack.views.StickerView;
import com.photoeffects.EffectsEditorActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Receives slot-button clicks and double taps from the StickerView, and handles the texture-panel
 * and save buttons declared in the layout.
 */
public class StickerActivity extends FragmentActivity implements View.OnClickListener,StickerView.TapListener ,StickerView.ClickListener{
	ProgressDialog pd=null;
	/**
	 * Holds the media-store row URI from the last save, and stays null until an insert succeeds.
	 */
	private Uri outputUri;
	 private static final String LOG_TAG = "KM";

	private LinearLayout containerTextures;

	private int[] textures_resources = {
			R.drawable.texture_1, R.drawable.texture_2,
			R.drawable.texture_3, R.drawable.texture_4,
			R.drawable.texture_5, R.drawable.texture_6,
			R.drawable.texture_7, R.drawable.texture_8,
			R.drawable.texture_9, R.drawable.texture_10 };
	private RelativeLayout layoutTextures;
	boolean isBottom = true;
	/**
	 * Starts as the first texture, which onCreate applies once; later texture choices go straight
	 * to the view without updating this field.
	 */
	private int tile = textures_resources[0];
	private StickerView view;
	private ImageButton textureButton;
	private ImageButton buttonDone;
	private boolean isTexturesShown = true;
	/**
	 * Drawable id of the frame bitmap, taken from the "frame" extra; it stays 0 when no extras are
	 * passed.
	 */
	private int resourceID;
	/**
	 * Display size in pixels, treated as the full screen area from which view.gapRect is
	 * subtracted in every screen/frame mapping.
	 */
	private Point point;
	private boolean isTextureVisible;
	/**
	 * The object most recently double-tapped, cast back to Image when the effects editor returns.
	 */
	private Object CurrentObject;
	private int layout;
	/**
	 * 1-based slot number set by the view's button callback; choice-1 indexes the frame's slot
	 * rows and the button to remove.
	 */
	private int choice;
	private static File mFolder;
	/**
	 * File path the effects editor is told to write to, then read back when it reports a change.
	 */
	private String mOutputFilePath;
	private static final int ACTION_REQUEST_EFFECTS = 200; 
	private static final int REQUEST_IMAGE_GALLERY = 100;
	/**
	 * Uses Display.getSize, and on platforms where that method is missing (NoSuchMethodError)
	 * falls back to the older getWidth/getHeight calls.
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display d) {
	    Point p = new Point();
	    try {
	        d.getSize(p);
	    } catch (NoSuchMethodError ignore) { // Older device
	        p.x = d.getWidth();
	        p.y = d.getHeight();
	    }
	    return p;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_sticker);

		mFolder = new File(Constant.PHOTO_STACK);
		if (!mFolder.exists())
			mFolder.mkdirs();

		// Storage folder for edited images
		File mOutputFolder = new File(Constant.TEMP);
		if (!mOutputFolder.exists())
			mOutputFolder.mkdirs();
		resourceID=0;
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null){
			// Bundle.getInt returns 0 when the key is absent, so a bundle without "frame" leaves
			// resourceID at 0.
			resourceID=bundle.getInt("frame");
		}
		view = (StickerView) findViewById(R.id.sticker);
		view.setOnTapListener(this);
		view.setOnButtonClickListener(this);
		// The window is hardware accelerated, but this one view is drawn on a software layer.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		layoutTextures = (RelativeLayout) findViewById(R.id.layoutTextures);
		containerTextures = (LinearLayout) findViewById(R.id.containerTextures);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display =  wm.getDefaultDisplay();
		point= getDisplaySize(display);
		Bitmap bg_btn= getBitmap(R.drawable.addphoto_normal,false); 
		Log.e("Sticker", "onCreate");
		// Slot buttons are created from the frame id and display size before any texture is set.
		view.addButtons(resourceID,bg_btn,point);
		
		pd=new ProgressDialog(this);
		pd.setTitle("Please Wait!");
		pd.setMessage("Applying background!");
		addTextures();
		Bitmap texture = makeTexturedFrame(tile);
		// The frame must be set before any gallery result arrives, since mapPoints and
		// mapPointsArray read view.getFrame() for their ratios.
		view.setFrame(texture);
		view.invalidate();
		// The ad is shown only when the manager reports it ready; otherwise nothing is shown.
		if(AdMobManager.isReady(getApplication())){
			AdMobManager.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Inflates one tile per texture and gives each the id index+1000, so the shared click handler
	 * recovers the index by subtracting 1000; for example tile id 1002 selects texture_3.
	 */
	private void addTextures() {
		layoutTextures.setVisibility(RelativeLayout.VISIBLE);
		// -------adding textures-----------
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < textures_resources.length; i++) {
			RelativeLayout icon = (RelativeLayout) inflater.inflate(
					R.layout.layout_category, null);
			icon.setId(i + 1000);
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int resource = textures_resources[v.getId() - 1000];
					Bitmap texture = makeTexturedFrame(resource);
					view.setFrame(texture);
					view.invalidate();
				}
			});
			ImageView imgIcon = (ImageView) icon
					.findViewById(R.id.imageViewCategoryIcon);
			imgIcon.setBackgroundResource(textures_resources[i]);
			containerTextures.addView(icon);
		}
	}

	/**
	 * Decodes the frame unscaled as RGB_565 and copies it to a mutable ARGB_8888 bitmap so its
	 * pixels can be rewritten. It then tiles the texture over a bitmap of the same size. Every
	 * frame pixel exactly equal to opaque black is made transparent in both bitmaps, and the
	 * edited frame is drawn over the edited background. Only exact 0xFF000000 matches are cleared.
	 */
	protected Bitmap makeTexturedFrame(int resource) {
		Bitmap frame =getBitmap(resourceID,false).copy(Bitmap.Config.ARGB_8888, true);
		int width = frame.getWidth();
		int height = frame.getHeight();

		Rect mImageBounds = new Rect(0, 0, width, height);
		// Create our texture drawable
		BitmapDrawable tile = (BitmapDrawable) getResources().getDrawable(
				resource);
		tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Bitmap background = Bitmap.createBitmap(mImageBounds.width(),
				mImageBounds.height(), Bitmap.Config.ARGB_8888);
		Canvas backgroundCanvas = new Canvas(background);
		tile.setBounds(mImageBounds);
		tile.draw(backgroundCanvas);
		// One int per pixel in each array; a 1000x1500 frame needs 1,500,000 entries each.
		int[] framePixels = new int[mImageBounds.width() * mImageBounds.height()];
		int[] backgroundPixels = new int[mImageBounds.width() * mImageBounds.height()];
		frame.getPixels(framePixels, 0, mImageBounds.width(), 0, 0,
				mImageBounds.width(), mImageBounds.height());
		background.getPixels(backgroundPixels, 0, mImageBounds.width(), 0, 0,
				mImageBounds.width(), mImageBounds.height());
		for (int i = 0; i < framePixels.length; i++) {
			if (framePixels[i] == Color.BLACK) {
				framePixels[i] = Color.TRANSPARENT;
				backgroundPixels[i] = Color.TRANSPARENT;
			}

		}
		frame.setPixels(framePixels, 0, mImageBounds.width(), 0, 0,
				mImageBounds.width(), mImageBounds.height());
		background.setPixels(backgroundPixels, 0, mImageBounds.width(), 0, 0,
				mImageBounds.width(), mImageBounds.height());
		Canvas maskCanvas = new Canvas(background);
		maskCanvas.drawBitmap(frame, 0, 0, null);
		return background;
	}
	 /**
	  * Writes the bitmap as JPEG at quality 100 to PHOTO_STACK/<current millis>.jpg, then inserts
	  * a media-store row pointing at that path so gallery apps can list it.
	  */
	 private void saveOutput( Bitmap croppedImage) {
	        String filePath = Constant.PHOTO_STACK;
	        File dir = new File(filePath);
	        if (!dir.exists()) {
	            dir.mkdirs();
	        }
	        String filename = System.currentTimeMillis()+".jpg";
	        filePath+=File.separator + filename;
	       Uri tempSaveUri = Uri.fromFile(new File(filePath));
	     
	        if (tempSaveUri != null) {
	            OutputStream outputStream = null;
	            try {
	                outputStream = getContentResolver().openOutputStream(tempSaveUri);
	                if (outputStream != null) {
	                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
	                }
	            } catch (IOException ex) {
	                Log.e(LOG_TAG, "Cannot open file: " + tempSaveUri, ex);
	                // When the stream cannot be opened, the method returns before any media-store
	                // row is inserted.
	                return;
	            } finally {
	                try {
	                	// If opening failed, outputStream is null here; the resulting exception is
	                	// absorbed by the empty catch.
	                	outputStream.close();
	                } catch (Exception ignored) {
	                }
	            }
	            try {
                	
			    	 ContentValues image = new ContentValues();
			 	   
			 	    image.put(MediaStore.Images.Media.TITLE,  getString(R.string.app_name));
	
			 	    image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
			 	    image.put(MediaStore.Images.Media.DESCRIPTION, "App Image");
			 	    // DATE_ADDED is stored in seconds, hence the division of the millisecond clock
			 	    // by 1000.
			 	    image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
			 	    image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
			 	    image.put(MediaStore.Images.Media.ORIENTATION, 0);	
			 	    // The bucket id is the hash of the lower-cased folder path, and the folder
			 	    // name is used as the bucket display name.
			 	    image.put(MediaStore.Images.ImageColumns.BUCKET_ID,dir.toString().toLowerCase().hashCode());
			 	    image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,dir.getName().toLowerCase());
			 	    // The size is read after the stream is closed, so it reflects the written
			 	    // JPEG.
			 	    image.put("_size", new File(filePath).length());
			 	    image.put(MediaStore.Images.ImageColumns.DATA,filePath);
			 	    outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
			 	    Toast.makeText(getApplicationContext(), "File "+" Saved in Gallery " +filename, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                	e.printStackTrace();
                }
	        }

			

	    }
	/**
	 * Called by the view when an empty slot's button is pressed; the slot number must be stored
	 * here because the picker result arrives later without it.
	 */
	public void onClickListener(int layout,int choice) {
		        this.layout=layout;
		        this.choice=choice;
			    onClickGallaryBtn(REQUEST_IMAGE_GALLERY);
			}
	
	public void onClickGallaryBtn(int tag){
		 Intent intent = new Intent();
		    intent.setType("image/*");
		    intent.setAction(Intent.ACTION_PICK);
		    // The request code passed in comes back as requestCode in onActivityResult.
		    startActivityForResult(Intent.createChooser(intent, "Select Picture"), tag);
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  
        // Every failure in result handling, such as a null cursor or an unresolved path, is caught
        // and only printed, leaving the view unchanged.
        try{
	        if(resultCode == RESULT_OK){

	            switch(requestCode){
	            case REQUEST_IMAGE_GALLERY:
	              
	            	Uri currImageURI = null;
                    if (data != null) {
                            currImageURI = data.getData();
                    }
                    // The picked URI is turned into a file path through its DATA column; the path
                    // is later used both for loading and as the Image's url.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(currImageURI,
                                    filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String url;
                    try {
                    	url = cursor.getString(columnIndex);
                    } finally {
                    	cursor.close();
                    }
                   
                    // Each slot row holds centerX, centerY, width, height and angle at indices 0
                    // to 4, in frame-pixel coordinates.
                    float[][] array=Constant.getArrayForFrame(resourceID);
                    float[][] pathPoints=Constant.getPathPointsForFrame(resourceID,choice);
                    ArrayList<PointF> mappedPoints = new ArrayList<PointF>();
                    for (int i = 0; i <pathPoints.length ; i++) {
                    	float[]a = pathPoints[i];
                    	PointF p=mapPointsArray(point, a);
                    	mappedPoints.add(p);
					}
                    // Builds two copies of the same polygon in the same order: path in screen
                    // coordinates for the view, and originalPath in raw frame-pixel coordinates
                    // for the saved output. The first point starts each copy and later points add
                    // straight segments.
                    Path path = new Path();
                    Path originalPath = new Path();
                    for (int i=0;i<mappedPoints.size();i++ ) {
					float[] a = pathPoints[i];
                    float x = mappedPoints.get(i).x;
                    float y = mappedPoints.get(i).y;
					float rawX = a[0];
					float rawY = a[1];
                    if (i==0) {
						originalPath.moveTo(rawX, rawY);
                    	path.moveTo(x, y);
					}else{
						 path.lineTo(x, y);
						originalPath.lineTo(rawX, rawY);
					}
                   
                 
					
                    
					}
                  // Only the screen path is closed explicitly; originalPath stays open.
                  path.close();
                    float centerX=array[choice-1][0];
                    float centerY=array[choice-1][1];
                    float w= array[choice-1][2];
                    float h= array[choice-1][3];
                    // Converts the center and size to edges; for example center (300,400) with w
                    // 200 and h 100 gives the rect (200,350,400,450).
                    RectF frameRect = new RectF(centerX-w/2, centerY-h/2, centerX+w/2, centerY+h/2);
                    // The photo is loaded bounded to half the display size in each dimension and
                    // then rotated according to its EXIF data.
                    ThumbnailLoader mloader=new ThumbnailLoader(getBaseContext(),point.x/2,point.y/2);
                    Bitmap mbitmap= mloader.getBitmap(url,false);
                    mbitmap = ExifUtil.rotateBitmap(url, mbitmap); 
                    RectF points=mapPoints(point, frameRect);
                    Resources res = getResources();
                    float angle = array[choice-1][4];
                    Image img=new Image(mbitmap, res);
       	            img.setPath(path);
       	            img.setOriginalRect(frameRect);
       	            img.setUrl(url);
       	            img.setBorder(false);
       	            img.setOriginalPath(originalPath);
       	            view.init(img);
	            	view.loadImages(getBaseContext(), points, angle);
	            	// The slot's add button is removed once the photo is placed.
	            	view.removeButton(choice-1);
	            	view.invalidate();
	            
	                break;
	            case ACTION_REQUEST_EFFECTS:
	            	// The edited image is reloaded only when the editor reports a change; its url
	            	// is switched to the new file, so a later double tap edits the edited copy.
	            	if (data.getBooleanExtra(Constant.EXTRA_OUT_BITMAP_CHANGED, false)) {
	            		Image edited = (Image) CurrentObject;
	            		edited.setBitmap(new ThumbnailLoader(getBaseContext(), point.x/2, point.y/2).getBitmap(mOutputFilePath, true));
	            		edited.setUrl(mOutputFilePath);
	            		view.invalidate();
	            	}
	            	break;

	            }
	        }else{
	        	try{
	                // Any non-OK result, from either request, marks this activity's own result as
	                // cancelled.
	                setResult(RESULT_CANCELED);

	        	}catch(Exception e){e.printStackTrace();}
	        }
        }catch(Exception e){e.printStackTrace();}

    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageButtonHandleTexture:
			// isTexturesShown starts true, so the first press slides the panel out.
			if (isTexturesShown) {
				isTexturesShown = false;
				SlideToLeftTexture();
			} else {
				isTexturesShown = true;
				SlideToRightTextures();
			}
			break;
		case R.id.imageButtonSave:
			// The composed bitmap is written to disk and registered in the media store.
			Bitmap original = AddStickers();
			saveOutput(original);
			break;
		
	}
	 
	}
	/**
	 * Moves the panel left by its own width over 400 ms. Because a view animation moves only the
	 * drawing, the end handler clears it and hides the panel outright.
	 */
	public void SlideToLeftTexture() {
		TranslateAnimation slide = new TranslateAnimation(0, -layoutTextures
				.getWidth(), 0, 0);
		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		layoutTextures.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				layoutTextures.clearAnimation();
				layoutTextures.setVisibility(RelativeLayout.INVISIBLE);
			}

		});

	}

	/**
	 * Slides the panel back in from one width to the left, leaving it visible at its layout
	 * position when done.
	 */
	public void SlideToRightTextures() {
		int[] originalPos = new int[2];
		layoutTextures.getLocationOnScreen(originalPos);

		TranslateAnimation slide = new TranslateAnimation(-layoutTextures
				.getWidth(), 0, 0, 0);
		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		layoutTextures.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				layoutTextures.clearAnimation();
				layoutTextures.setVisibility(RelativeLayout.VISIBLE);
			}

		});
	}
	  /**
	   * Builds the output at frame resolution. Screen-to-frame ratios are computed once. Each
	   * Image's on-screen box, minus the gap offsets, is then scaled by those ratios. For example,
	   * a 1080x1920 display with gaps 40 left and right and 100 top and bottom leaves 1000x1720; a
	   * 2000x3440 frame gives both ratios as 2, so screen x 140 maps to (140-40)*2 = 200.
	   */
	  public Bitmap AddStickers() {
		  // A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
		  Bitmap bitmap =view.getFrame().copy(Bitmap.Config.ARGB_8888, true);
			ArrayList<Object> images=view.getImages();
			ArrayList<Object> texts=new ArrayList<Object>();
			for(int i=0;i<images.size();i++){
			    Object obj = images.get(i);
		    	 if(obj instanceof Image){
		    		
		    	 }
		    	 else if(obj instanceof TextObject){
					 texts.add(obj);
				 }
			 }
			
		    /**
		     * Create a new image based on the current texture
		     */
		    Canvas canvas = new Canvas(bitmap);
		   
		    float w=point.x;
		    float h=point.y;
		    float H=bitmap.getHeight();
		    float W=bitmap.getWidth();
		    float f=H/h;
		    float f1=W/w;
		    int intrinsicHeight = bitmap.getHeight();
		    int intrinsicWidth = bitmap.getWidth(); 
		    int scaledHeight =(int) (h-(view.gapRect.bottom+view.gapRect.top));
		    int scaledWidth =(int) (w-(view.gapRect.right+view.gapRect.left));
		    final float heightRatio =intrinsicHeight / (float) scaledHeight;
		   
		    final float  widthRatio =intrinsicWidth / (float) scaledWidth;
		    Bitmap frame = view.getFrame();
		    Rect dstr = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		    if (frame != null) {
		    	canvas.drawBitmap(frame, null, dstr, null);
		    }
		  
		    // Locals default to empty values and are filled only for Image objects.
		    for (Object obj : images) {
		        Paint paint = null;
		        Bitmap stickerBitmap = null;
		        float angle = 0.0f;
		        boolean isClipping = false;
		        float mMinX = 0;
		        float mMaxX = 0;
		        float mMinY = 0;
		        float mMaxY = 0;
		        RectF mRect = new RectF();
		        String text = "";
		        boolean isBorder=false;
		    	Path path = new Path();
		         
		        if (obj instanceof Image) {
		            paint = ((Image) obj).getPaint();
		            stickerBitmap = ((Image) obj).getBitmap();
		            isClipping = ((Image) obj).isClipping();
		            mRect=((Image) obj).getOriginalRect();
		            angle = ((Image) obj).getAngle();
		            mMinX = ((Image) obj).getMinX();
		            mMaxX = ((Image) obj).getMaxX();
		            mMaxY = ((Image) obj).getMaxY();
		            mMinY = ((Image) obj).getMinY();
		            isBorder = ((Image) obj).isBorder();
		            path = ((Image) obj).getOriginalPath();
		            
		        } 
		        
		        if (obj instanceof TextObject) {
		        	
		        } else {
		        	// Inverse of mapPoints: the gap offset is removed first, then the value is
		        	// scaled from screen to frame pixels.
		        	float scaledImageOffsetXMin=mMinX-view.gapRect.left;
		        	float scaledImageOffsetXMax=mMaxX-view.gapRect.left;
		        	float scaledImageOffsetYMin=mMinY-view.gapRect.top;
		        	float scaledImageOffsetYMax=mMaxY-view.gapRect.top;
		        	float originalImageOffsetXMin=scaledImageOffsetXMin*widthRatio;
		        	float originalImageOffsetXMax=scaledImageOffsetXMax*widthRatio;
		        	float originalImageOffsetYMin=scaledImageOffsetYMin*heightRatio;
		        	float originalImageOffsetYMax=scaledImageOffsetYMax*heightRatio;
		        	
		        	RectF dst = new RectF(originalImageOffsetXMin,originalImageOffsetYMin,originalImageOffsetXMax,originalImageOffsetYMax);
		            // The save here is paired with the restore below, so one image's clip and
		            // rotation don't carry over to the next image or the final frame pass.
		            canvas.save();
		            float dx=(originalImageOffsetXMax+originalImageOffsetXMin)/2;
		      		float dy= (originalImageOffsetYMax+originalImageOffsetYMin)/2;
		      		if(isClipping){

		      			// The clip uses originalPath, which is already in frame-pixel coordinates
		      			// matching this bitmap. The clipped area is cleared to transparent and
		      			// then filled with the image's paint.
		      			canvas.clipPath(path,Region.Op.REPLACE);
		      	        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		      			canvas.drawPath(path, paint);
		      			
		      		}
		      		
		        	canvas.translate(dx, dy);
		        	// Rotates about the center of the destination box; the stored angle is treated
		        	// as radians and converted to degrees, so π/6 becomes 30°.
		        	canvas.rotate(angle * 180.0f / (float) Math.PI);
		        	canvas.translate(-dx, -dy);
		            if (stickerBitmap != null) {
		            	canvas.drawBitmap(stickerBitmap, null, dst, paint);
		            } else {
		            	canvas.drawText(text, originalImageOffsetXMin, originalImageOffsetYMin, paint);
		            }
		            
		            canvas.restore();
		           
	        }
	            
		        
	      

		       
		    }
		    // The frame is drawn last so its opaque parts sit over any image edges.
		    canvas.drawBitmap(view.getFrame(), 0, 0 , null);
		   return bitmap;
		
	    }
	 /**
	  * Decodes a resource as dithered RGB_565; with scaled false, density scaling is off and the
	  * bitmap keeps its stored pixel size. Returns null when decoding throws.
	  */
	 private Bitmap getBitmap(int resourceID,boolean scaled)
		{


			Bitmap bmp=null;
			try{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither= true;
			opts.inPreferredConfig= Bitmap.Config.RGB_565;


			if(scaled){
			 opts.inScaled= true;

			}else{
				opts.inScaled= false;
			}

			bmp=BitmapFactory.decodeResource(getResources(),
			        resourceID, opts);
			
			}
			catch(Exception e){
				Log.v("ERROR", e.toString());
			}
			return bmp;
		}
	@Override
	public void onDoubleTapListener(Object img, CustomTouch.PointInfo touchPoint) {
		CurrentObject = img;
		// The editor's output goes to a new file named by the current millis under Constant.TEMP.
		File file = new File(Constant.TEMP+ System.currentTimeMillis() + ".jpeg");
		if (file != null) {
			mOutputFilePath = file.getAbsolutePath();
		}
		// The double-tapped object is assumed to be an Image; its current url is the editor's
		// input.
		String url= ((Image)img).getUrl();
		startFeather(url);
	}
	private void startFeather(String fromFile) {
		// Starts the effects editor with input and output paths; its result is handled under
		// ACTION_REQUEST_EFFECTS.
		Intent intent = new Intent(this, EffectsEditorActivity.class);
		intent.putExtra(Constant.EXTRA_INPUT_PATH, fromFile);
		intent.putExtra(Constant.EXTRA_OUTPUT, mOutputFilePath);
		startActivityForResult(intent, ACTION_REQUEST_EFFECTS);
	}
	/**
	 * Maps a frame-pixel rect to screen coordinates by scaling with screen-area/frame size and
	 * adding the gap offset. For example, a width ratio of 0.5 with a 40 px left gap maps frame x
	 * 200 to 140.
	 */
	public RectF mapPoints(Point point,RectF frameRect) {
		    RectF rect = new RectF();
		    Bitmap bitmap =view.getFrame();
		    float w=point.x;
		    float h=point.y;
		    int intrinsicHeight = bitmap.getHeight();
		    int intrinsicWidth = bitmap.getWidth(); 
		    int scaledHeight =(int) (h-(view.gapRect.bottom+view.gapRect.top));
		    int scaledWidth =(int) (w-(view.gapRect.right+view.gapRect.left));
		    final float heightRatio =scaledHeight / (float) intrinsicHeight;
		    final float  widthRatio =scaledWidth / (float) intrinsicWidth;
		    	float screenXMin=frameRect.left*widthRatio+view.gapRect.left;
		    	float screenXMax=frameRect.right*widthRatio+view.gapRect.left;
		    	float screenYMin=frameRect.top*heightRatio+view.gapRect.top;
		    	float screenYMax=frameRect.bottom*heightRatio+view.gapRect.top;
		    	rect.set(screenXMin, screenYMin, screenXMax, screenYMax);
		   return rect;
		  
		    
		
	    }
	 /**
	  * Same mapping as mapPoints for a single point: values[0] is x and values[1] is y, both in
	  * frame pixels.
	  */
	 public PointF mapPointsArray(Point point,float[] values) {
		    Bitmap bitmap =view.getFrame();
		    float w=point.x;
		    float h=point.y;
		    int intrinsicHeight = bitmap.getHeight();
		    int intrinsicWidth = bitmap.getWidth(); 
		    int scaledHeight =(int) (h-(view.gapRect.bottom+view.gapRect.top));
		    int scaledWidth =(int) (w-(view.gapRect.right+view.gapRect.left));
		    final float heightRatio =scaledHeight / (float) intrinsicHeight;
		    final float  widthRatio =scaledWidth / (float) intrinsicWidth;
		    	float screenX=values[0]*widthRatio+view.gapRect.left;
		    	float screenY=values[1]*heightRatio+view.gapRect.top;
		    	PointF result=new PointF(screenX, screenY);
		   return result;
		  
		    
		
	    }


}
