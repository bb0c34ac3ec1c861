/*
 * Loads a Typeface from an asset path, either applying it to a TextView or returning it; every
 * call reloads the font into the shared static field.
 */
package com.km.photo.stack.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

	static Typeface tf;


	public static void setTypeface(Context context,TextView txt, String font)
	{
		tf = Typeface.createFromAsset(context.getAssets(), font);
		if(tf!=null)
			txt.setTypeface(tf);
	}


	public static Typeface getTypeface(Context context,String font)
	{
		tf = Typeface.createFromAsset(context.getAssets(), font);
		return tf;
	}


}
