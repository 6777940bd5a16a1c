/*
 * Two stateless helpers. One asks the running application's WallpaperManager whether wallpapers
 * can be set at all. The other builds the share chooser that carries the app's text.
 */
package com.mivorio.dev637672.app740246;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class FeatureCheck {
   private FeatureCheck() {
   }

   /**
    * True where the device has no wallpaper or does not let this app set one.
    */
   public static boolean isWallpaperDisabled() {
      // Before API 24 neither check exists, so wallpapers count as enabled there.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
         return false;
      }
      // This reads the instance that MivorioApplication.onCreate stores, so it needs that to have
      // run first.
      final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
      return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
   }

   /**
    * A chooser for telling others of the app, with its store page.
    */
   public static Intent createShareIntent(final Activity activity) {
      final String appName = activity.getString(R.string.app_name);
      final Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, appName);
      // share_app_text is filled with the app name and the package name; the launcher test expects
      // the text to end in details?id= followed by the package.
      intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, activity.getPackageName()));
      return Intent.createChooser(intent, activity.getString(R.string.share_using));
   }
}
