/*
 * The start screen, a DashboardActivity whose overrides only decide what it shows. It keeps its
 * action bar, shows ads and takes the app name as its title. It loads the dashboard_main layout
 * and offers no Up navigation.
 */
package com.mivorio.dev637672.app740246;

/**
 * The app's start screen: the sections of activity_000_classes.
 */
public class LauncherActivity extends DashboardActivity {
   @Override
   protected boolean shouldHideActionBar() {
      return false;
   }

   @Override
   protected boolean shouldShowAds() {
      return true;
   }

   @Override
   protected boolean isAdsEnabled() {
      return true;
   }

   @Override
   public String[] getActivityClassNames() {
      return getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected String getActivityTitle() {
      return getString(R.string.app_name);
   }

   @Override
   protected void inflateContentView() {
      setContentView(R.layout.dashboard_main);
   }

   @Override
   protected boolean showsNavigation() {
      return false;
   }

   @Override
   protected String getScreenName() {
      return "Dashboard";
   }
}
