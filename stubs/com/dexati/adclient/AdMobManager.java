/*
 * Stand-in for the outside ad client, which is not rebuilt here: it never has an ad ready, so the
 * app shows none.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdMobManager {

  public static boolean isReady(Application application) {
    return false;
  }

  public static void show() {
  }
}
