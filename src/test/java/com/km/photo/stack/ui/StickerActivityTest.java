/*
 * Drives StickerActivity on frame_2_1 with native graphics, backed by a content provider under the
 * "media" authority. The provider answers every query with a solid PHOTO-coloured PNG and records
 * what gets inserted. Before each test, open() writes that photo, launches the activity, records
 * the StickerView size and draws once. The helpers map slot coordinates from frame space to the
 * screen, tap a slot's button and feed back a picked image. The tests cover frame tiling, the
 * texture panel, picking, gestures, saving, the effects-editor round trip, the frame tables and
 * coordinate mapping in both directions.
 */
package com.km.photo.stack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.km.photo.stack.AddButton;
import com.km.photo.stack.Constant;
import com.km.photo.stack.Image;
import com.km.photo.stack.R;
import com.km.photo.stack.Touches;
import com.km.photo.stack.views.StickerView;
import com.photoeffects.EffectsEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

	private static final int PHOTO = Color.RED;
	/**
	 * Expected colours of the tiled frame near its corner for textures 1 and 4, compared within
	 * assertColour's tolerance.
	 */
	private static final int TEXTURE_1 = 0xFFC8A165;
	private static final int TEXTURE_4 = 0xFFDA70D6;

	/** Plays the media store: answers the DATA query with the test's photo and takes the insert. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static so the provider instance Robolectric creates and the test share one value; open()
		 * sets it.
		 */
		static String path;
		/**
		 * Holds the values of the latest insert, or null if none has happened since the last
		 * reset.
		 */
		static ContentValues inserted;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row holds a single value, so the caller's projection must name exactly one
			// column, which then reads back as the photo path.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inserted = values;
			return ContentUris.withAppendedId(uri, 1);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private StickerActivity activity;
	private StickerView view;
	private Point display;
	/**
	 * One row per slot in frame coordinates: entries 0 and 1 are the slot's centre and entry 4 is
	 * its angle in degrees.
	 */
	private float[][] slots = Constant.getArrayForFrame(R.drawable.frame_2_1);

	@Before
	public void open() throws IOException {
		// Registered before the activity is built so that its media queries and inserts reach this
		// provider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		// A 200x300 solid image, so its centre (100, 150) must stay PHOTO after any unchanged
		// copy.
		Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PHOTO);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaProvider.path = photo.getPath();
		Intent intent = new Intent().putExtra("frame", R.drawable.frame_2_1);
		activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
		view = (StickerView) activity.findViewById(R.id.sticker);
		// Taken after setup has laid out the view; every mapping call uses this size.
		display = new Point(view.getWidth(), view.getHeight());
		draw();
	}

	private Bitmap draw() {
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	private PointF slotCentre(int slot) {
		return activity.mapPointsArray(display, slots[slot]);
	}

	private ShadowActivity.IntentForResult tapButton(int slot) {
		PointF centre = slotCentre(slot);
		// Taps the slot's mapped centre and returns the next activity started for a result, or
		// null if none.
		Touches.tap(view, centre.x, centre.y);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private Image addPhoto(int slot) {
		ShadowActivity.IntentForResult pick = tapButton(slot);
		// The provider ignores the URI's arguments, so any media URI yields the test photo.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The newest image is the last in the view's list.
		return (Image) view.getImages().get(view.getImages().size() - 1);
	}

	private static void assertColour(int expected, int actual) {
		// Compares each 8-bit channel from blue up to alpha within 8, so antialiasing and JPEG
		// loss still pass; the message shows the actual colour in hex.
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(Integer.toHexString(actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, 8);
	}

	@Test
	public void openingTilesTheFrameAndPutsAButtonOnEachSlot() {
		Bitmap frame = view.getFrame();
		// The frame bitmap stays in frame space, 480x700, whatever the screen size.
		assertEquals(480, frame.getWidth());
		assertEquals(700, frame.getHeight());
		assertEquals(Color.TRANSPARENT, frame.getPixel(187, 214));
		assertColour(TEXTURE_1, frame.getPixel(2, 2));
		// One button per slot, in slot order, each containing its slot's mapped centre.
		assertEquals(slots.length, view.mAddButtons.size());
		for (int i = 0; i < slots.length; i++) {
			PointF centre = slotCentre(i);
			assertTrue(view.mAddButtons.get(i).containsPoint(centre.x, centre.y));
		}
	}

	@Test
	public void aTextureRetilesTheFrameAndTheHandleHidesAndShowsThePanel() {
		ViewGroup textures = (ViewGroup) activity.findViewById(R.id.containerTextures);
		// The fourth texture child must retile the frame with TEXTURE_4.
		textures.getChildAt(3).performClick();
		assertColour(TEXTURE_4, view.getFrame().getPixel(2, 2));

		View panel = activity.findViewById(R.id.layoutTextures);
		View handle = activity.findViewById(R.id.imageButtonHandleTexture);
		handle.performClick();
		// Waiting 500 ms lets the panel's hide animation finish before its visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.INVISIBLE, panel.getVisibility());
		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void aPickedPhotoFillsItsSlotAndACancelledPickLeavesItEmpty() {
		ShadowActivity.IntentForResult pick = tapButton(1);
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		// A cancelled pick with no data adds no image and leaves the button not done.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(view.getImages().isEmpty());
		assertFalse(view.mAddButtons.get(1).done);

		Image image = addPhoto(0);
		assertEquals(MediaProvider.path, image.getUrl());
		assertTrue(image.isClipping());
		// The image takes the slot's angle, converted from degrees to radians.
		assertEquals(Math.toRadians(slots[0][4]), image.getAngle(), 1e-4);
		assertTrue(view.mAddButtons.get(0).done);
		PointF centre = slotCentre(0);
		assertEquals(centre.x, image.getCenterX(), 1);
		assertEquals(centre.y, image.getCenterY(), 1);
		// After a redraw, the pixel at the slot centre is the photo's colour.
		assertColour(PHOTO, draw().getPixel((int) centre.x, (int) centre.y));
	}

	@Test
	public void fingersMoveScaleAndTurnAPhotoButAnEmptySlotsButtonAsksTheGallery() {
		Image image = addPhoto(0);
		float x = image.getCenterX(), y = image.getCenterY(), scale = image.getScaleX(), angle = image.getAngle();
		// A one-finger drag of (10, 5) moves the centre by the same amount.
		Touches.send(view, MotionEvent.ACTION_DOWN, x, y);
		Touches.send(view, MotionEvent.ACTION_MOVE, x + 10, y + 5);
		Touches.send(view, MotionEvent.ACTION_UP, x + 10, y + 5);
		assertEquals(x + 10, image.getCenterX(), 0.01);
		assertEquals(y + 5, image.getCenterY(), 0.01);

		x += 10;
		y += 5;
		// Two fingers 40 px apart horizontally end 80 px apart vertically around the same
		// midpoint: the distance doubles, so the scale doubles; the line between them turns from
		// horizontal to vertical, a quarter turn; the unchanged midpoint keeps the centre.
		Touches.send(view, MotionEvent.ACTION_DOWN, x - 20, y);
		Touches.send(view, MotionEvent.ACTION_POINTER_DOWN, x - 20, y, x + 20, y);
		Touches.send(view, MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40);
		Touches.send(view, MotionEvent.ACTION_POINTER_UP, x, y - 40, x, y + 40);
		Touches.send(view, MotionEvent.ACTION_UP, x, y - 40);
		assertEquals(2 * scale, image.getScaleX(), 0.01);
		assertEquals(angle + Math.PI / 2, image.getAngle(), 0.01);
		assertEquals(x, image.getCenterX(), 0.01);

		// Slot 1 is still empty, so its button opens the chooser even though slot 0 now holds a
		// photo.
		assertEquals(Intent.ACTION_CHOOSER, tapButton(1).intent.getAction());
	}

	@Test
	public void aButtonTakesTheTapWhenTheEditorSitsBelowABar() {
		// The editor is shifted 100 px down inside its parent, while the tap goes to the decor
		// view in window coordinates; the button must still receive it.
		view.offsetTopAndBottom(100);
		PointF centre = slotCentre(0);
		Touches.tap(activity.getWindow().getDecorView(), centre.x, centre.y + 100);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void aSaveThatCannotWriteItsFileRegistersNothing() throws IOException {
		File folder = new File(Constant.PHOTO_STACK);
		for (File file : folder.listFiles())
			file.delete();
		// Replaces the output folder with a plain file of the same name, so the save cannot create
		// its file there; the save must then insert nothing and show no toast.
		assertTrue(folder.delete() && folder.createNewFile());
		MediaProvider.inserted = null;
		activity.findViewById(R.id.imageButtonSave).performClick();
		assertNull(MediaProvider.inserted);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void saveWritesTheCompositeAsAJpegAndRegistersIt() {
		addPhoto(0);
		activity.findViewById(R.id.imageButtonSave).performClick();
		// The DATA value is the saved file's path, which must lie directly in the output folder.
		File saved = new File(MediaProvider.inserted.getAsString(MediaStore.Images.Media.DATA));
		assertEquals(new File(Constant.PHOTO_STACK), saved.getParentFile());
		assertEquals(saved.length(), (long) MediaProvider.inserted.getAsLong("_size"));
		Bitmap output = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(480, output.getWidth());
		assertEquals(700, output.getHeight());
		// The output is in frame space, so the slot's frame coordinates index it directly.
		assertColour(PHOTO, output.getPixel((int) slots[0][0], (int) slots[0][1]));
		assertColour(TEXTURE_1, output.getPixel(4, 4));
	}

	@Test
	public void aDoubleTapHandsThePhotoToTheEffectsEditorAndShowsItsResult() {
		Image image = addPhoto(0);
		Bitmap before = image.getBitmap();
		// Two quick taps at the photo's centre form a double tap.
		Touches.tap(view, image.getCenterX(), image.getCenterY());
		Touches.tap(view, image.getCenterX(), image.getCenterY());
		ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(EffectsEditorActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(MediaProvider.path, edit.intent.getStringExtra(Constant.EXTRA_INPUT_PATH));
		String output = edit.intent.getStringExtra(Constant.EXTRA_OUTPUT);

		// create() runs the editor's onCreate, which copies the input to the output, sets its
		// result and finishes; that result is then fed back to the sticker activity.
		Activity editor = Robolectric.buildActivity(EffectsEditorActivity.class, edit.intent).create().get();
		shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
		assertEquals(output, image.getUrl());
		// The image reloads a new bitmap from the output path; its centre stays PHOTO because the
		// copy is unchanged.
		assertNotSame(before, image.getBitmap());
		assertColour(PHOTO, image.getBitmap().getPixel(100, 150));
	}

	@Test
	public void framesGiveOneSlotPerPhotoAndOtherIdsNone() {
		int[][] frames = { Constant.frame2photos, Constant.frame3photos, Constant.frame4photos,
				Constant.frame5photos };
		for (int photos = 2; photos <= 5; photos++) {
			// photos % 3 picks columns 2, 0, 1 and 2 for two to five photos, so each frame family
			// array must hold at least three ids.
			int frame = frames[photos - 2][photos % 3];
			assertEquals(photos, Constant.getArrayForFrame(frame).length);
			for (int choice = 1; choice <= photos; choice++) {
				assertEquals(5, Constant.getArrayForFrame(frame)[choice - 1].length);
				// Each slot of a frame needs a clipping path of at least four numbers.
				assertTrue(Constant.getPathPointsForFrame(frame, choice).length >= 4);
			}
		}
		// An id that is not a frame gets no slots and no path.
		assertNull(Constant.getArrayForFrame(R.drawable.texture_1));
		assertNull(Constant.getPathPointsForFrame(R.drawable.texture_1, 1));
	}

	/** The frame's corners map onto the drawn frame, and a photo on a slot comes back to that slot. */
	private void assertMappingBothWays(RectF drawnFrame) {
		// The whole 480x700 frame must map onto the rectangle where the frame is drawn on screen.
		RectF screen = activity.mapPoints(display, new RectF(0, 0, 480, 700));
		assertEquals(drawnFrame.left, screen.left, 1);
		assertEquals(drawnFrame.top, screen.top, 1);
		assertEquals(drawnFrame.right, screen.right, 1);
		assertEquals(drawnFrame.bottom, screen.bottom, 1);
		PointF corner = activity.mapPointsArray(display, new float[] { 480, 700 });
		assertEquals(screen.right, corner.x, 0.01);
		assertEquals(screen.bottom, corner.y, 0.01);
		addPhoto(1);
		// The composite is in frame space: slot 1's centre shows the photo and a pixel near the
		// bottom-right corner shows texture 1.
		Bitmap composite = activity.AddStickers();
		assertColour(PHOTO, composite.getPixel((int) slots[1][0], (int) slots[1][1]));
		assertColour(TEXTURE_1, composite.getPixel(470, 690));
	}

	@Test
	@Config(qualifiers = "w320dp-h800dp")
	public void mappingWithAGapAtTheBottom() {
		// A tall screen where width limits: the frame scales by 320/480 to about 466.7 high,
		// leaving a gap below.
		assertMappingBothWays(new RectF(0, 0, 320, 320 * 700 / 480f));
	}

	@Test
	@Config(qualifiers = "w800dp-h470dp")
	public void mappingWithGapsAtTheSides() {
		// A wide screen where height limits: the frame scales to about 322.3 wide and is centred,
		// leaving gaps of about 238.9 on each side.
		float width = 470 * 480 / 700f;
		assertMappingBothWays(new RectF((800 - width) / 2, 0, (800 + width) / 2, 470));
	}
}
