/*
 * Gives every activity that extends this class access to the shared ImageLoader singleton through
 * a protected field.
 */
package com.km.photo.stack;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {

  protected ImageLoader imageLoader = ImageLoader.getInstance();

}
