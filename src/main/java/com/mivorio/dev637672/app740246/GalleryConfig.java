/*
 * Stores the gallery's list-or-grid choice as an int in a private preferences file. handleMenuItem
 * writes it from an options menu item, and getGridSetting reads it back, giving -1 until a first
 * choice is made.
 */
package com.mivorio.dev637672.app740246;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

/**
 * The gallery's list or grid choice, made in the launcher's options menu and read by the index.
 */
public final class GalleryConfig {
   private static final String PREFERENCES = "gallery_config";
   private static final String GRID_SETTING = "gridSetting";

   private GalleryConfig() {
   }

   /**
    * 0 for a list, 1 for a grid, -1 when nothing was chosen.
    */
   public static int getGridSetting(final Context context) {
      return preferences(context).getInt(GRID_SETTING, -1);
   }

   /**
    * Saves the choice of a List or Grid item and returns true; false for any other item.
    */
   public static boolean handleMenuItem(final Activity activity, final MenuItem item) {
      final int setting;
      if (item.getItemId() == R.id.layout_list) {
         setting = 0;
      } else if (item.getItemId() == R.id.layout_grid) {
         setting = 1;
      } else {
         return false;
      }
      // apply writes to disk in the background but updates the in-memory preferences at once, so a
      // getGridSetting call right after this already sees the new value.
      preferences(activity).edit().putInt(GRID_SETTING, setting).apply();
      return true;
   }

   private static SharedPreferences preferences(final Context context) {
      return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
   }
}
