/*
 * Starts the launcher activity under Robolectric and prints its title and the text of each section
 * row. Only rows laid out on the default screen are printed, and each row must be a TextView, or
 * the cast throws.
 */
package com.mivorio.dev637672.app740246;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would and prints what the launcher shows:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
   @Test
   public void start() {
      final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
      System.out.println("Screen: " + launcher.getTitle());
      final RecyclerView sections = (RecyclerView) launcher.findViewById(R.id.recycler);
      for (int i = 0; i < sections.getChildCount(); i++) {
         System.out.println("Section: " + ((TextView) sections.getChildAt(i)).getText());
      }
   }
}
