/*
 * Robolectric tests for the photo pager, Gallery126980_Content, reached the way a person reaches
 * it: from a tap on the second thumbnail of the index. They borrow the photo set, the storage
 * permission list and the image, share and wallpaper helpers from PhotoIndexTest. Each test checks
 * one feature against the three photos: the starting page, captions toggled on every page and kept
 * across recreation, sharing, setting the wallpaper, and the menu on devices without wallpaper.
 * Several tests replace the shared pager with a freshly built or recreated one before they check
 * anything.
 */
package com.mivorio.dev637672.app740246;

import static com.mivorio.dev637672.app740246.PhotoIndexTest.PHOTOS;
import static com.mivorio.dev637672.app740246.PhotoIndexTest.STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.nio.file.Files;

/**
 * The fixed mdpi qualifier makes one dp one pixel, so pixel values such as the page margin of 16
 * hold on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PhotoPagerTest {
   /**
    * JUnit builds a new instance for each test, so every test starts on a fresh pager opened at
    * position 1.
    */
   private final ActivityController<Gallery126980_Content> controller = openPhoto(1);
   /**
    * Not final, because tests swap in a recreated pager or one built without the index.
    */
   private Gallery126980_Content pager = controller.get();

   /** Opens the pager the way a person does: a tap on a thumbnail of the index. */
   private static ActivityController<Gallery126980_Content> openPhoto(final int position) {
      // getChildAt counts only laid-out rows, so position must be a thumbnail visible on the index
      // screen.
      final Gallery126980 index = PhotoIndexTest.openIndex();
      ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performClick();
      // The pager is built from the intent the index actually started, so it sees the same extras
      // the app passes.
      return Robolectric.buildActivity(Gallery126980_Content.class, shadowOf(index).getNextStartedActivity()).setup();
   }

   @After
   public void tearDown() throws InterruptedException {
      PhotoIndexTest.finishImageLoads();
   }

   /**
    * Only pages the ViewPager has created have a fragment view; with the default offscreen limit
    * of one, a pager on page 1 holds pages 0, 1 and 2.
    */
   private View page(final int position) {
      return pager.adapter.fragmentRefs.get(position).get().getView();
   }

   private int captionVisibility(final int position) {
      return page(position).findViewById(R.id.caption).getVisibility();
   }

   @Test
   public void opensOnTheTappedPhotoWithTitleAndCaption() throws Exception {
      // Tapping thumbnail 1 opens page 1, which holds the forest photo.
      assertEquals(1, pager.viewPager.getCurrentItem());
      assertEquals(3, pager.adapter.getCount());
      assertEquals(16, pager.viewPager.getPageMargin());
      assertEquals("Forest", ((TextView) page(1).findViewById(R.id.title)).getText().toString());
      assertEquals("Green leaves in the morning", ((TextView) page(1).findViewById(R.id.caption)).getText().toString());
      assertNotNull(PhotoIndexTest.waitForImage((ImageView) page(1).findViewById(R.id.photo)));

      // Up, shown in the action bar, leads back to the index.
      assertEquals(ActionBar.DISPLAY_HOME_AS_UP, pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
      assertEquals(Gallery126980.class.getName(), pager.getSupportParentActivityIntent().getComponent().getClassName());
   }

   @Test
   public void withoutAPositionItOpensOnTheFirstPhoto() {
      // With no intent extras, the pager falls back to page 0.
      pager = Robolectric.buildActivity(Gallery126980_Content.class).setup().get();
      assertEquals(0, pager.viewPager.getCurrentItem());
   }

   @Test
   public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
      shadowOf(pager).clickMenuItem(R.id.captions);
      // The page on screen changes at once.
      assertEquals(View.GONE, captionVisibility(1));
      // Pages 0 and 2 change only after the main looper runs the work that was posted to it.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(View.GONE, captionVisibility(0));
      assertEquals(View.GONE, captionVisibility(2));

      // After recreation the hidden state must come back on its own, once the looper has run.
      controller.recreate();
      pager = controller.get();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(View.GONE, captionVisibility(1));

      // A second click flips the setting back, so the item toggles rather than only hiding
      // captions.
      shadowOf(pager).clickMenuItem(R.id.captions);
      assertEquals(View.VISIBLE, captionVisibility(1));
   }

   @Test
   public void sharesTheCurrentPhotoFromMenuAndLongPress() {
      shadowOf(pager).clickMenuItem(R.id.share);
      PhotoIndexTest.assertSharesPhoto(shadowOf(pager).getNextStartedActivity(), "forest.jpg");

      // The long-press menu on the photo must share the same file as the menu item.
      PhotoIndexTest.longPressAndChoose(pager, page(1).findViewById(R.id.photo), "Share");
      PhotoIndexTest.assertSharesPhoto(shadowOf(pager).getNextStartedActivity(), "forest.jpg");
   }

   @Test
   public void setsTheCurrentPhotoAsWallpaper() throws Exception {
      shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
      // The first attempt only asks for storage permission and writes nothing.
      assertArrayEquals(STORAGE, shadowOf(pager).getLastRequestedPermission().requestedPermissions);
      // Takes the permission dialog off the queue so that the next started activity is the
      // chooser.
      shadowOf(pager).getNextStartedActivity(); // the system's permission dialog

      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
      // The request code 2 is passed back as the app would receive it after the user grants
      // access.
      pager.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
      // The exported wallpaper must be a byte-for-byte copy of the bundled forest photo.
      assertArrayEquals(PhotoIndexTest.asset(PHOTOS + "forest.jpg"), Files.readAllBytes(PhotoIndexTest.exported("wallpaper.jpg").toPath()));
      PhotoIndexTest.assertSetAsChooser(shadowOf(pager).getNextStartedActivity());

      // Where nothing takes the chooser, the photo is set directly from the long-press menu.
      shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
      PhotoIndexTest.longPressAndChoose(pager, page(1).findViewById(R.id.photo), "Set as wallpaper");
      assertEquals(240, shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
      // Two change notifications must still give only one toast.
      PhotoIndexTest.wallpaperChanged();
      PhotoIndexTest.wallpaperChanged();
      assertEquals(1, ShadowToast.shownToastCount());
      assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void devicesWithoutWallpaperOfferNoWallpaperItems() {
      ((ShadowWallpaperManager) shadowOf(WallpaperManager.getInstance(pager))).setIsWallpaperSupported(false);
      pager = Robolectric.buildActivity(Gallery126980_Content.class).setup().get();
      assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
      assertNotNull(shadowOf(pager).getOptionsMenu().findItem(R.id.captions));
   }
}
