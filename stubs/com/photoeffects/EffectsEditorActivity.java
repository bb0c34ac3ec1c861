/*
 * Stand-in for the outside photo-effects editor, which can't be had here. It applies no effect:
 * it writes the image it was given (EXTRA_INPUT_PATH) to EXTRA_OUTPUT and answers that it changed.
 */
package com.photoeffects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.km.photo.stack.Constant;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class EffectsEditorActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent in = getIntent();
    try {
      Files.copy(Paths.get(in.getStringExtra(Constant.EXTRA_INPUT_PATH)),
          Paths.get(in.getStringExtra(Constant.EXTRA_OUTPUT)), StandardCopyOption.REPLACE_EXISTING);
      setResult(RESULT_OK, new Intent().putExtra(Constant.EXTRA_OUT_BITMAP_CHANGED, true));
    } catch (IOException e) {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
