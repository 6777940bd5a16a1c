/*
 * Answers two questions about the screen from the context's resources: whether its smallest width
 * reaches the tablet size, and how many pixels wide the display is.
 */
package com.mivorio.dev637672.app740246;

import android.content.Context;

public final class DisplayUtils {
   private DisplayUtils() {
   }

   public static boolean isTablet(final Context context) {
      return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
   }

   /**
    * The width of the display in pixels.
    */
   public static int getScreenWidth(final Context context) {
      return context.getResources().getDisplayMetrics().widthPixels;
   }
}
