/*
 * Abstract base of the screens, where subclasses answer the abstract questions. onCreate applies
 * the theme before the window exists. setUpActivity, which a subclass calls after super.onCreate,
 * inflates the content, sets the title and turns on Up when showsNavigation says so. Every
 * onResume calls refreshAds, a hook that does nothing here.
 */
package com.mivorio.dev637672.app740246;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: theme, content, title, Up navigation and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {
   protected abstract boolean isAdsEnabled();

   public abstract String[] getActivityClassNames();

   protected abstract String getActivityTitle();

   protected abstract void inflateContentView();

   protected abstract boolean showsNavigation();

   protected abstract String getScreenName();

   // Public, as ContextThemeWrapper declares it.
   public int getThemeResId() {
      return R.style.DetailOverrides_UnpinnedNoImage;
   }

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      // Set before super.onCreate so that the window is built with the subclass's theme.
      setTheme(getThemeResId());
      super.onCreate(savedInstanceState);
   }

   /**
    * The content view is set first, so the title and the support action bar act on the screen's
    * own layout.
    */
   protected void setUpActivity() {
      inflateContentView();
      setTitle(getActivityTitle());
      final ActionBar actionBar = getSupportActionBar();
      if (actionBar != null && showsNavigation()) {
         // Up goes to the parentActivityName that the manifest gives.
         actionBar.setDisplayHomeAsUpEnabled(true);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      refreshAds();
   }

   public void refreshAds() {
   }

   public static class ActivityHelper {
      /**
       * The ad setting "none" turns the ads of a screen off.
       */
      public boolean isEnabled(final Context context, final String setting) {
         // Null and every value other than "none" count as enabled.
         return !"none".equals(setting);
      }
   }
}
