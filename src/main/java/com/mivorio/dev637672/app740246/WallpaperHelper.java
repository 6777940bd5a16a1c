/*
 * Package-manager queries on the running application about which activities can take a wallpaper,
 * plus a launcher for the system picker. Nothing is cached, so each call asks again.
 */
package com.mivorio.dev637672.app740246;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Which ways of setting a wallpaper the device offers.
 */
public final class WallpaperHelper {
   private WallpaperHelper() {
   }

   /**
    * True when an activity takes an image through ACTION_ATTACH_DATA ("Set as").
    */
   public static boolean isSupported() {
      final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
      // Flags of 0 count every activity that resolves, not only those in the default category.
      return !packageManager().queryIntentActivities(intent, 0).isEmpty();
   }

   /**
    * True when the system wallpaper picker is there.
    */
   public static boolean hasFallback() {
      return packageManager().resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
   }

   public static void applyFallback(final Activity activity) {
      // It is wrapped in a chooser titled set_as_chooser_title, so the person picks among the
      // picker apps every time.
      activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
   }

   private static PackageManager packageManager() {
      return MivorioApplication.getInstance().getPackageManager();
   }
}
