/*
 * Base screen for dashboard activities. On create it either hides the action bar or, when the bar
 * stays, finds this activity's position in the list of activity class names. It then shows and
 * loads ads, and it builds an options menu with an always-visible share action. Subclasses decide
 * whether the bar is hidden and whether ads are shown.
 */
package com.mivorio.dev637672.app740246;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
   private ImageView imageView;
   /**
    * Stays -1 when the action bar is hidden or when no listed name matches this class.
    */
   int currentIndex = -1;

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (shouldHideActionBar()) {
         final ActionBar actionBar = getSupportActionBar();
         if (actionBar != null) {
            actionBar.hide();
         }
      } else if (currentIndex == -1) {
         // Listed names are relative to the package, so each one is prefixed with the package name
         // and a dot before it is compared with the full class name.
         final String[] classPaths = getActivityClassNames();
         final String currentClass = getClass().getName();
         final String basePath = getPackageName() + ".";
         for (int i = 0, length = classPaths.length; i < length; i++) {
            if (currentClass.equals(basePath + classPaths[i])) {
               currentIndex = i;
               break;
            }
         }
      }

      // The banner is attached only when the subclass allows it, but load runs either way.
      if (shouldShowAds()) {
         AdBanner.show(this, findViewById(R.id.contentAdLayout));
      }
      AdBanner.load();
   }

   protected abstract boolean shouldHideActionBar();

   protected abstract boolean shouldShowAds();

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (imageView != null) {
         imageView.setImageDrawable(null);
         imageView.setBackgroundDrawable(null);
         imageView = null;
      }
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   public boolean onCreateOptionsMenu(final Menu menu) {
      final MenuInflater inflater = getMenuInflater();
      if (inflater != null) {
         inflater.inflate(R.menu.dashboard_options_menu, menu);
      }
      // Added in code after the XML menu is inflated, so the share item appears even if the
      // inflater is null.
      final MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareMenuItem != null) {
         shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      if (item.getItemId() == R.id.share) {
         final Intent shareIntent = FeatureCheck.createShareIntent(this);
         startActivity(shareIntent);
         return true;
      } else if (!GalleryConfig.handleMenuItem(this, item)) {
         return super.onOptionsItemSelected(item);
      }
      return true;
   }
}
