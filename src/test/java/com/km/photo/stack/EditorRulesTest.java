/*
 * Checks editor rules on the real classes under Robolectric with native graphics. It covers
 * double-tap timing through a StickerView fed by Touches, hit-testing and off-screen refusal on
 * Image, and decoding through ThumbnailLoader and ExifUtil on files written to the cache dir.
 */
package com.km.photo.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.km.photo.stack.util.ExifUtil;
import com.km.photo.stack.util.ThumbnailLoader;
import com.km.photo.stack.views.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest {

	private Context context = RuntimeEnvironment.getApplication();
	private Resources res = context.getResources();

	/**
	 * A 100 by 100 bitmap fitted to a 100 by 100 rect gets scale 1 and centre (50, 50).
	 */
	private Image photo(float angle) {
		Image photo = new Image(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), res);
		photo.load(res, new RectF(0, 0, 100, 100), angle);
		return photo;
	}

	@Test
	public void onlyAQuickSecondPressOnTheSamePhotoIsADoubleTap() {
		StickerView view = new StickerView(context);
		view.init(new Image(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), res));
		view.loadImages(context, new RectF(50, 50, 150, 150), 0);
		int[] doubleTaps = { 0 };
		view.setOnTapListener((object, touchPoint) -> doubleTaps[0]++);
		Touches.tap(view, 100, 100);
		// The second tap comes too late to pair with the first, but it starts a new pair; Touches
		// waits 20 ms after each event, so the third tap lands well inside the timeout.
		SystemClock.sleep(ViewConfiguration.getDoubleTapTimeout() + 50);
		Touches.tap(view, 100, 100);
		assertEquals(0, doubleTaps[0]);
		Touches.tap(view, 100, 100);
		assertEquals(1, doubleTaps[0]);
	}

	@Test
	public void aPhotoIsHitOnItsTurnedBoundsAndInsideItsOutline() {
		Image turned = photo((float) Math.PI / 4);
		// Turning (95, 5) back by π/4 about (50, 50) gives about (50, -13.6), above the top edge;
		// (50, -15) becomes about (4, 4), which is inside.
		assertFalse(turned.containsPoint(95, 5));
		assertTrue(turned.containsPoint(50, -15));

		Image clipped = photo(0);
		Path outline = new Path();
		outline.addRect(0, 0, 50, 100, Path.Direction.CW);
		clipped.setPath(outline);
		assertTrue(clipped.containsPoint(25, 50));
		// (75, 50) is inside the bounds but outside the left-half outline.
		assertFalse(clipped.containsPoint(75, 50));
	}

	@Test
	public void aPhotoRefusesACentreOffTheScreen() {
		Image photo = photo(0);
		Image.PositionAndScale pos = new Image.PositionAndScale();
		pos.set(-10, 50, true, 2, false, 1, 1, true, 0);
		// An x of -10 is off the screen, so neither the centre nor the asked-for scale of 2 is
		// taken.
		assertFalse(photo.setPos(pos));
		assertEquals(50, photo.getCenterX(), 0);
		assertEquals(1, photo.getScaleX(), 0);
	}

	@Test
	public void theLoaderSubsamplesTurnsByExifOnlyWhenAskedAndReadsNoNonImage() throws Exception {
		File file = new File(context.getCacheDir(), "turned.jpg");
		Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			source.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A freshly written JPEG has no orientation tag, so the same bitmap comes back.
		assertSame(source, ExifUtil.rotateBitmap(file.getPath(), source));
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		ThumbnailLoader loader = new ThumbnailLoader(context, 100, 100);
		Bitmap plain = loader.getBitmap(file.getPath(), false);
		// From 400 by 200 with bounds of 100, one halving gives 200 by 100, still within the
		// bounds; a second halving would make the height 50, so sampling stops at 2.
		assertEquals(200, plain.getWidth());
		assertEquals(100, plain.getHeight());
		Bitmap upright = loader.getBitmap(file.getPath(), true);
		assertEquals(100, upright.getWidth());
		assertEquals(200, upright.getHeight());

		File text = new File(context.getCacheDir(), "note.txt");
		Files.write(text.toPath(), "not an image".getBytes());
		// A non-image and a missing file both report no bounds, so null comes back before any EXIF
		// read.
		assertNull(loader.getBitmap(text.getPath(), false));
		assertNull(loader.getBitmap(new File(context.getCacheDir(), "none.jpg").getPath(), true));
	}
}
