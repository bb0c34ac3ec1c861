package com.km.photo.stack;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
