/*
 * Opens the full-image activity with a url extra under Robolectric and waits for its progress bar
 * to hide. It then checks the shown bitmap's size, the zoom and drag of ZoomableImageView fed by
 * Touches, deletion with its media-scan broadcast, and sharing as a stream.
 */
package com.km.photo.stack.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.km.photo.stack.R;
import com.km.photo.stack.Touches;
import com.km.photo.stack.views.ZoomableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullImageActivityTest {

	private File image;
	private FullImageActivity activity;

	private void open(String url) throws InterruptedException {
		activity = Robolectric.buildActivity(FullImageActivity.class, new Intent().putExtra("url", url))
				.setup().get();
		View progress = activity.findViewById(R.id.progressbar);
		// The image loads on a background thread; its result comes back through the main looper.
		for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
	}

	private void openImage() throws IOException, InterruptedException {
		image = new File(Environment.getExternalStorageDirectory(), "shown.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A real 800 by 1000 PNG on external storage, whose path becomes the url.
			Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		open(image.getPath());
	}

	private ZoomableImageView imageView() {
		return (ZoomableImageView) activity.findViewById(R.id.imageview_full);
	}

	@Test
	public void showsTheImageWithin400() throws Exception {
		openImage();
		Bitmap shown = ((BitmapDrawable) imageView().getDrawable()).getBitmap();
		// The 800 by 1000 file is expected at half size, keeping its 4:5 shape.
		assertEquals(400, shown.getWidth());
		assertEquals(500, shown.getHeight());
	}

	@Test
	public void anEmptyUrlLeavesTheViewBlank() throws Exception {
		// An empty url must still hide the progress bar, which open asserts, and leave no
		// drawable.
		open("");
		assertNull(imageView().getDrawable());
	}

	private float[] matrix() {
		float[] values = new float[9];
		imageView().getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void aPinchZoomsAndOneFingerDrags() throws Exception {
		openImage();
		View view = imageView();
		Touches.send(view, MotionEvent.ACTION_DOWN, 60, 200);
		// Read after the first touch, which switches the view to its own matrix starting from the
		// fitted one.
		float[] fitted = matrix();
		Touches.send(view, MotionEvent.ACTION_POINTER_DOWN, 60, 200, 260, 200);
		// The finger gap grows from 200 to 300 pixels; the check only needs the zoom to exceed 1.2
		// times.
		Touches.send(view, MotionEvent.ACTION_MOVE, 40, 200, 280, 200);
		Touches.send(view, MotionEvent.ACTION_MOVE, 10, 200, 310, 200);
		// Touches lifts the last pointer, index 1, so the view keeps following the finger at (10,
		// 200).
		Touches.send(view, MotionEvent.ACTION_POINTER_UP, 10, 200, 310, 200);
		float[] zoomed = matrix();
		assertTrue(zoomed[Matrix.MSCALE_X] > fitted[Matrix.MSCALE_X] * 1.2f);
		// One finger moving from (10, 200) to (40, 220) must shift the image by 30 and 20.
		Touches.send(view, MotionEvent.ACTION_MOVE, 40, 220);
		Touches.send(view, MotionEvent.ACTION_UP, 40, 220);
		assertEquals(zoomed[Matrix.MTRANS_X] + 30, matrix()[Matrix.MTRANS_X], 0.01);
		assertEquals(zoomed[Matrix.MTRANS_Y] + 20, matrix()[Matrix.MTRANS_Y], 0.01);
	}

	@Test
	public void deleteRemovesTheFileScansItsPathAndCloses() throws Exception {
		openImage();
		activity.findViewById(R.id.ButtonDelete).performClick();
		assertFalse(image.exists());
		// The first broadcast must be the media-scan request for the deleted file's Uri.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(image), scan.getData());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsTheImageAsAStream() throws Exception {
		openImage();
		activity.findViewById(R.id.ButtonShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// What a receiving app does with the stream.
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
		}
	}
}
