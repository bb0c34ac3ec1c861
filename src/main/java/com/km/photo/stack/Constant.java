/*
 * Holds shared keys, storage paths and per-layout tables for a photo-stack collage, and maps a
 * frame drawable id to its data. Frame layouts come in four photo counts (two to five), with three
 * variants each. For a layout frame_N_k, getArrayForFrame returns row k-1 of frameN, which has N
 * rows of five floats. getPathPointsForFrame returns one slot of path_pointsN_k, chosen by a
 * 1-based index from 1 to N. Both lookups switch on the same twelve drawable ids and return null
 * for any other id.
 */
package com.km.photo.stack;

import android.os.Environment;

import java.io.File;

public class Constant {

  /**
   * Fixed string keys: code that stores a value under one of them and code that reads it must both
   * use the same constant, since a retyped literal that differs by one letter silently misses.
   */
  public static final String EXTRA_INPUT_PATH = "inputpath";
  public static final String EXTRA_OUTPUT = "savepath";
  public static final String EXTRA_OUT_BITMAP_CHANGED = "bitmapchanged";
  
  /**
   * Built once when the class loads, from the public DCIM directory plus a photostack folder. The
   * trailing separator lets callers append a file name directly. This line only names the
   * directory; nothing here creates it.
   */
  public static final String PHOTO_STACK = Environment
      .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
      + File.separator
      + "photostack"
      + File.separator;

  /**
   * Cache folder four levels below the external storage root, also ending in a separator. Like
   * PHOTO_STACK, it is fixed at class load, so a later change in storage state is not reflected.
   */
  public static final String TEMP = Environment.getExternalStorageDirectory()
      + File.separator + "acmeapps" + File.separator + "stacks"
      + File.separator + "cache" + File.separator;

  /**
   * Each selector and frame array holds the three drawable variants for one photo count, in the
   * order _1, _2, _3.
   */
  public static int[] selector_2photos_selector = { R.drawable.selector_2_1,
      R.drawable.selector_2_2, R.drawable.selector_2_3 };
  public static int[] selector_3photos = { R.drawable.selector_3_1,
      R.drawable.selector_3_2, R.drawable.selector_3_3 };
  public static int[] selector_4photos = { R.drawable.selector_4_1,
      R.drawable.selector_4_2, R.drawable.selector_4_3 };
  public static int[] selector_5photos = { R.drawable.selector_5_1,
      R.drawable.selector_5_2, R.drawable.selector_5_3 };
  /**
   * The frameN arrays list exactly the twelve ids that the two lookup methods below switch on.
   */
  public static int[] frame2photos = { R.drawable.frame_2_1,  R.drawable.frame_2_2, R.drawable.frame_2_3};
  public static int[] frame3photos = { R.drawable.frame_3_1, R.drawable.frame_3_2, R.drawable.frame_3_3 };
  public static int[] frame4photos = { R.drawable.frame_4_1,R.drawable.frame_4_2,R.drawable.frame_4_3 };
  public static int[] frame5photos = { R.drawable.frame_5_1,R.drawable.frame_5_2,R.drawable.frame_5_3 };

  /**
   * Point lists for layout frame_2_1. The outer index is the photo slot: two here, and N slots in
   * every path_pointsN_k table. Each slot is an ordered list of two-value points, from four to
   * eight per slot across all the tables.
   */
  static float[][][] path_points2_1 = {
      {
          { 88, 28 }, { 344, 71 }, { 311, 273 }, { 205, 273 }, { 202, 453 },
          { 24, 424 }, { 14, 371 } },
      { { 205, 276 }, { 458, 276 }, { 458, 664 }, { 205, 664 } } };

  /**
   * Slots within one layout need not have equal point counts: here the second slot has six points
   * against four in the first.
   */
  static float[][][] path_points2_2 = {
      { { 18, 21 }, { 254, 21 }, { 254, 412 }, { 20, 412 } },
      { { 257, 265 }, { 337, 242 }, { 456, 599 }, { 235, 675 }, { 148, 418 },
          { 254, 418 } } };

  static float[][][] path_points2_3 = {
      { { 24, 115 }, { 236, 35 }, { 360, 366 }, { 153, 450 } },
      { { 325, 267 }, { 454, 307 }, { 332, 668 }, { 115, 594 }, { 164, 448 },
          { 360, 366 } } };

  static float[][][] path_points3_1 = {
      { { 44, 342 }, { 242, 240 }, { 415, 567 }, { 213, 672 } },
      { { 233, 120 }, { 451, 177 }, { 364, 456 }, { 246, 239 }, { 186, 266 } },
      { { 23, 23 }, { 253, 23 }, { 253, 115 }, { 232, 108 }, { 186, 266 },
          { 44, 344 }, { 65, 392 }, { 23, 392 } } };

  static float[][][] path_points3_2 = {
      { { 59, 367 }, { 247, 240 }, { 445, 535 }, { 257, 664 } },
      { { 204, 126 }, { 432, 121 }, { 460, 521 }, { 435, 521 }, { 248, 238 },
          { 206, 264 } },
      { { 76, 35 }, { 300, 76 }, { 292, 121 }, { 202, 127 }, { 206, 264 },
          { 61, 367 }, { 83, 413 }, { 21, 403 } } };

  static float[][][] path_points3_3 = {
      { { 70, 38 }, { 227, 58 }, { 212, 255 }, { 185, 245 }, { 124, 411 },
          { 21, 393 } },
      { { 230, 30 }, { 459, 39 }, { 436, 395 }, { 207, 385 } },
      { { 184, 244 }, { 213, 252 }, { 207, 385 }, { 375, 394 }, { 281, 668 },
          { 65, 597 } } };

  static float[][][] path_points4_1 = {
      { { 84, 311 }, { 303, 358 }, { 246, 661 }, { 20, 613 } },
      { { 248, 338 }, { 386, 307 }, { 454, 605 }, { 246, 661 }, { 305, 366 } },
      { { 229, 129 }, { 449, 161 }, { 413, 379 }, { 387, 305 }, { 250, 339 },
          { 191, 327 } },
      { { 131, 41 }, { 344, 115 }, { 336, 139 }, { 225, 129 }, { 191, 327 },
          { 83, 311 }, { 68, 366 }, { 25, 352 } } };

  static float[][][] path_points4_2 = {
      { { 22, 349 }, { 241, 295 }, { 314, 598 }, { 98, 654 } },
      { { 253, 329 }, { 387, 299 }, { 461, 601 }, { 243, 656 }, { 233, 623 },
          { 313, 598 } },
      { { 251, 88 }, { 383, 57 }, { 458, 360 }, { 408, 375 }, { 387, 299 },
          { 302, 315 } },
      { { 23, 96 }, { 239, 49 }, { 302, 315 }, { 252, 330 }, { 241, 297 },
          { 74, 333 } } };

  static float[][][] path_points4_3 = {
      { { 20, 363 }, { 237, 290 }, { 328, 593 }, { 113, 669 } },
      { { 275, 321 }, { 455, 354 }, { 405, 670 }, { 219, 636 }, { 326, 595 },
          { 276, 409 } },
      { { 239, 28 }, { 459, 87 }, { 409, 314 }, { 270, 319 }, { 246, 74 },
          { 220, 74 } },
      { { 19, 97 }, { 246, 74 }, { 266, 339 }, { 238, 291 }, { 40, 355 } } };

  /**
   * Five-photo tables have five slots, so a choice of 6 for any frame_5_k id is out of range.
   */
  static float[][][] path_points5_1 = {
      { { 20, 350 }, { 242, 294 }, { 318, 601 }, { 95, 662 } },
      { { 330, 342 }, { 458, 342 }, { 460, 667 }, { 233, 670 }, { 233, 629 },
          { 318, 601 }, { 291, 472 } },
      { { 139, 166 }, { 357, 225 }, { 289, 469 }, { 242, 291 }, { 98, 325 } },
      { { 20, 34 }, { 246, 34 }, { 246, 189 }, { 137, 165 }, { 98, 325 },
          { 14, 351 } },
      { { 246, 34 }, { 460, 74 }, { 418, 343 }, { 329, 343 }, { 356, 224 },
          { 249, 194 } } };

  static float[][][] path_points5_2 = {
      { { 251, 274 }, { 456, 368 }, { 339, 678 }, { 133, 583 } },
      { { 25, 352 }, { 233, 301 }, { 133, 580 }, { 237, 638 }, { 101, 677 } },
      { { 164, 167 }, { 383, 226 }, { 362, 320 }, { 247, 272 }, { 237, 297 },
          { 125, 318 } },
      { { 21, 107 }, { 236, 34 }, { 270, 190 }, { 164, 172 }, { 125, 318 },
          { 79, 333 } },
      { { 237, 24 }, { 459, 65 }, { 416, 344 }, { 358, 318 }, { 383, 226 },
          { 271, 192 } } };

  static float[][][] path_points5_3 = {
      { { 75, 365 }, { 298, 335 }, { 335, 640 }, { 113, 672 } },
      { { 196, 322 }, { 420, 288 }, { 457, 593 }, { 337, 611 },
          { 298, 334 }, { 196, 343 } },
      { { 191, 75 }, { 414, 43 }, { 459, 395 }, { 435, 399 },
          { 401, 288 }, { 219, 312 } },
      { { 20, 237 }, { 204, 213 }, { 219, 312 }, { 194, 321 },
          { 196, 345 }, { 76, 365 }, { 92, 543 }, { 57, 546 } },
      { { 23, 62 }, { 250, 28 }, { 256, 62 }, { 190, 76 }, { 204, 212 },
          { 44, 232 } } };

  /**
   * Five floats per slot for each variant. The outer index is the variant (0 for frame_2_1 up to 2
   * for frame_2_3), and the next index is the slot, matching the slot count of the same layout's
   * path_points table.
   */
  static float[][][] frame2 = {
      { { 187, 214, 324, 438, 8.7f }, { 338, 475, 255, 395, 0f } },
      { { 138, 214, 264, 407, 0f }, { 302, 480, 338, 432, -18.4f } },
      { { 200, 246, 344, 422, -21f }, { 276, 495, 341, 347, 19f } }, };

  static float[][][] frame3 = {
      { { 228, 445, 377, 439, -27.8f }, { 329, 255, 313, 357, 17.4f },
          { 137, 185, 230, 373, 0f } },
      { { 246, 433, 389, 430, -33.5f }, { 338, 240, 262, 407, -4.2f },
          { 145, 183, 282, 400, 8.4f } },
      { { 139, 193, 275, 388, 8f }, { 342, 202, 256, 372, 2.9f },
          { 235, 478, 338, 430, 19f } }, };

  /**
   * In the second frame4 variant, all four rows share the last three values 296, 363 and -14.3 and
   * differ only in the first two.
   */
  static float[][][] frame4 = {
      { { 168, 477, 287, 362, 10.4f }, { 345, 490, 296, 367, -12f },
          { 321, 241, 275, 337, 9.9f }, { 153, 214, 324, 368, 18.2f } },
      { { 177, 472, 296, 363, -14.3f }, { 338, 457, 296, 363, -14.3f },
          { 347, 213, 296, 363, -14.3f }, { 159, 210, 296, 363, -14.3f } },
      { { 170, 476, 314, 381, -17.3f }, { 366, 477, 268, 354, 8.8f },
          { 336, 202, 274, 318, 11f }, { 144, 214, 261, 333, -4.9f } }, };

  /**
   * The third frame5 variant uses -7.2 as the fifth value in all five rows.
   */
  static float[][][] frame5 = {
      { { 171, 471, 302, 374, -14.1f }, { 374, 459, 229, 329, 0f },
          { 238, 245, 291, 357, 14.4f }, { 141, 105, 236, 334, 0f },
          { 360, 135, 242, 309, 7.5f } },
      { { 307, 467, 328, 408, 21.2f }, { 146, 434, 285, 385, -13.8f },
          { 270, 237, 282, 312, 14.3f }, { 132, 142, 289, 338, -14.1f },
          { 343, 132, 267, 335, 7.9f } },
      { { 210, 487, 269, 343, -7.2f }, { 377, 458, 267, 340, -7.2f },
          { 324, 198, 276, 391, -7.2f }, { 135, 295, 263, 337, -7.2f },
          { 128, 145, 281, 320, -7.2f } }, };

  /**
   * Maps a frame drawable id to its variant row of frameN. For example, frame_3_2 gives frame3[1],
   * three rows of five floats starting with {246, 433, 389, 430, -33.5}. The stored array itself
   * is returned, not a copy, so writes by a caller change the table for every later lookup.
   */
  public static float[][] getArrayForFrame(int layout) {
    // Stays null when the id matches no case, so callers must check for null before indexing.
    float[][] array = null;
    switch (layout) {
    case R.drawable.frame_2_1:
      array = frame2[0];
      break;
    case R.drawable.frame_2_2:
      array = frame2[1];
      break;
    case R.drawable.frame_2_3:
      array = frame2[2];
      break;
    case R.drawable.frame_3_1:
      array = frame3[0];
      break;
    case R.drawable.frame_3_2:
      array = frame3[1];
      break;
    case R.drawable.frame_3_3:
      array = frame3[2];
      break;
    case R.drawable.frame_4_1:
      array = frame4[0];
      break;
    case R.drawable.frame_4_2:
      array = frame4[1];
      break;
    case R.drawable.frame_4_3:
      array = frame4[2];
      break;
    case R.drawable.frame_5_1:
      array = frame5[0];
      break;
    case R.drawable.frame_5_2:
      array = frame5[1];
      break;
    case R.drawable.frame_5_3:
      array = frame5[2];
      break;
    // Any other id, including the selector drawables, falls through here and leaves array null.
    default:
      break;
    }
    return array;
  }

  // choice is 1-based
  public static float[][] getPathPointsForFrame(int layout, int choice) {
    // Choice is never range-checked. For a matched layout, choice 0 or a value above the slot
    // count throws ArrayIndexOutOfBoundsException, while an unmatched layout returns null for any
    // choice.
    float[][] array = null;
    switch (layout) {
    case R.drawable.frame_2_1:
      array = path_points2_1[choice - 1];
      break;
    case R.drawable.frame_2_2:
      array = path_points2_2[choice - 1];
      break;
    case R.drawable.frame_2_3:
      array = path_points2_3[choice - 1];
      break;
    case R.drawable.frame_3_1:
      array = path_points3_1[choice - 1];
      break;
    case R.drawable.frame_3_2:
      array = path_points3_2[choice - 1];
      break;
    case R.drawable.frame_3_3:
      array = path_points3_3[choice - 1];
      break;
    case R.drawable.frame_4_1:
      array = path_points4_1[choice - 1];
      break;
    case R.drawable.frame_4_2:
      // Example: frame_4_2 with choice 4 reads path_points4_2[3], six points from {23, 96} to {74,
      // 333}.
      array = path_points4_2[choice - 1];
      break;
    case R.drawable.frame_4_3:
      array = path_points4_3[choice - 1];
      break;
    case R.drawable.frame_5_1:
      array = path_points5_1[choice - 1];
      break;
    case R.drawable.frame_5_2:
      array = path_points5_2[choice - 1];
      break;
    case R.drawable.frame_5_3:
      array = path_points5_3[choice - 1];
      break;
    default:
      break;
    }
    // The returned slot is the shared static array, so changing its points alters the result of
    // later lookups for the same layout and choice.
    return array;
  }
}
