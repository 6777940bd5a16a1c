/*
 * Drives LauncherActivity under Robolectric. It covers the section list and its title, and the
 * share chooser built from the options menu. It checks the list-or-grid choice and how the photo
 * index reads it, the column count on phone and tablet layouts, and what the list does when
 * detached. Each test gets its own launcher, fully started in the field initializer, and tearDown
 * waits for image loads so that none outlives the test's main looper.
 */
package com.mivorio.dev637672.app740246;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
   /**
    * setup() runs create, start, postCreate, resume and visible, so the list has laid out its
    * children before a test reads them.
    */
   private final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

   @After
   public void tearDown() throws InterruptedException {
      PhotoIndexTest.finishImageLoads();
   }

   private RecyclerView sections() {
      return (RecyclerView) launcher.findViewById(R.id.recycler);
   }

   @Test
   public void listsTheGallerySectionAndOpensIt() {
      assertEquals("Wallpaper Gallery", launcher.getTitle().toString());
      // Child 0 is the first section cell, a plain TextView whose text comes from its
      // _activity_title string.
      final View section = sections().getChildAt(0);
      assertEquals("Photos", ((TextView) section).getText().toString());
      assertEquals(View.VISIBLE, launcher.findViewById(R.id.contentAdLayout).getVisibility());

      section.performClick();
      // getNextStartedActivity consumes the recorded intent, so a second call would see the next
      // start or null.
      assertEquals(Gallery126980.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
   }

   @Test
   public void shareTellsOfTheAppAndItsStorePage() {
      shadowOf(launcher).clickMenuItem(R.id.share);
      final Intent chooser = shadowOf(launcher).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
      final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals("text/plain", send.getType());
      assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpaper Gallery"));
      // The text is share_app_text filled with the app name and the package, so it ends in the
      // store query for this package.
      assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.mivorio.dev637672.app740246"));
   }

   @Test
   public void listOrGridChoiceIsSavedAndShapesTheIndex() {
      // -1 needs a clean preferences file, which Robolectric gives every test.
      assertEquals(-1, GalleryConfig.getGridSetting(launcher));
      assertTrue(launcher.onOptionsItemSelected(new RoboMenuItem(R.id.layout_list)));
      assertEquals(0, GalleryConfig.getGridSetting(launcher));
      // openIndex builds a new launcher and index, so the layout manager reflects the setting
      // saved just before.
      RecyclerView photos = PhotoIndexTest.openIndex().findViewById(R.id.recycler);
      assertTrue(photos.getLayoutManager() instanceof LinearLayoutManager);
      assertFalse(photos.getLayoutManager() instanceof GridLayoutManager);
      // List mode adds no spacing decoration, while grid mode adds exactly one.
      assertEquals(0, photos.getItemDecorationCount());

      assertTrue(launcher.onOptionsItemSelected(new RoboMenuItem(R.id.layout_grid)));
      assertEquals(1, GalleryConfig.getGridSetting(launcher));
      photos = PhotoIndexTest.openIndex().findViewById(R.id.recycler);
      assertTrue(photos.getLayoutManager() instanceof GridLayoutManager);
      assertEquals(1, photos.getItemDecorationCount());

      // Any other item is left to the base class.
      assertFalse(launcher.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
      assertEquals(1, GalleryConfig.getGridSetting(launcher));
   }

   @Test
   public void phoneKeepsTheRequestedColumns() {
      // At the default phone size, the requested 2 columns stay as they are.
      assertEquals(2, ((GridLayoutManager) sections().getLayoutManager()).getSpanCount());
   }

   @Test
   @Config(qualifiers = "sw600dp-w960dp-h600dp-mdpi")
   public void tabletPicksColumnsFromTheListWidthAfterLayout() {
      // Only create runs here, so the width can be changed before the first layout.
      final ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).create();
      final RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
      // 2 columns of a 960 px screen ask for 480 px each: a 1440 px list fits 3 of them.
      recycler.getLayoutParams().width = 1440;
      controller.start().resume().visible();
      // Idling the main looper lets the layout pass and any posted column update run.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

      // Attached again, the list recomputes from the 2 requested columns, not from the 3 applied.
      final ViewGroup parent = (ViewGroup) recycler.getParent();
      parent.removeView(recycler);
      parent.addView(recycler, 0);
      assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
   }

   @Test
   public void detachedListDropsItsAdapter() {
      final RecyclerView recycler = sections();
      ((ViewGroup) recycler.getParent()).removeView(recycler);
      // Removing the list from its parent is enough to set its adapter to null.
      assertNull(recycler.getAdapter());
   }
}
