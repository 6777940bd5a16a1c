/*
 * Stand-in for the ad network's banner, which is not part of this project: it puts a plain
 * placeholder view where a screen's ads are on and hides the ad layout where they are off.
 */
package com.mivorio.dev637672.app740246;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdBanner {
   private AdBanner() {
   }

   public static void show(final Activity activity, final LinearLayout layout) {
      if (layout == null) {
         return;
      }
      if (!(activity instanceof MivorioActivity) || !((MivorioActivity) activity).isAdsEnabled()) {
         layout.setVisibility(View.GONE);
         return;
      }
      if (layout.getChildCount() == 0) {
         final TextView banner = new TextView(activity);
         banner.setText("Ad");
         banner.setTextColor(Color.WHITE);
         banner.setBackgroundColor(Color.DKGRAY);
         banner.setPadding(16, 16, 16, 16);
         layout.addView(banner);
      }
      layout.setVisibility(View.VISIBLE);
   }

   /**
    * The stand-in has nothing to preload.
    */
   public static void load() {
   }

   public static void load(final Activity activity, final LinearLayout layout, final AdSettings.Placement placement) {
      show(activity, layout);
   }
}
