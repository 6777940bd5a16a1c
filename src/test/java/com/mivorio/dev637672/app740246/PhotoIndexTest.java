/*
 * Tests the photo index, Gallery126980, reached the way a person reaches it through the launcher,
 * on a 360 by 640 dp mdpi screen. Shared helpers open the index with an empty image cache and pump
 * the main looper while AsyncTask pool threads decode. Other helpers drive long-press menus and
 * check the share and Set as choosers, and other test classes reuse them. The tests cover the
 * thumbnail grid, tapping and sharing, and the storage permission flow of Set as wallpaper. They
 * also cover reuse of an existing MediaStore row and setting the wallpaper directly when no Set as
 * target exists.
 */
package com.mivorio.dev637672.app740246;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PhotoIndexTest {
   /**
    * The gallery's asset folder, with its trailing slash, so that a file name can be appended
    * directly.
    */
   static final String PHOTOS = "Gallery126980/gallery_740246_637672_126980/";

   /**
    * Field initializers run once per test, so each test starts from a freshly opened index.
    */
   private final Gallery126980 index = openIndex();
   private final RecyclerView thumbnails = (RecyclerView) index.findViewById(R.id.recycler);

   /** Opens the index the way a person does: the launcher's section. */
   static Gallery126980 openIndex() {
      // Each test is a new start of the app: its image cache starts empty.
      ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
      final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
      ((RecyclerView) launcher.findViewById(R.id.recycler)).getChildAt(0).performClick();
      final Intent intent = shadowOf(launcher).getNextStartedActivity();
      // Building with the recorded intent starts the index exactly as the launcher's tap asked.
      return Robolectric.buildActivity(Gallery126980.class, intent).setup().get();
   }

   /** Lets background work and the main looper run until done holds, for five seconds at most. */
   private static void idleUntil(final BooleanSupplier done) throws InterruptedException {
      // 500 rounds of a 10 ms sleep make the five seconds. The loop ends early once done holds,
      // and after the last round it returns quietly, leaving the caller's assertion to fail.
      for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
         // Idling runs queued main-thread work such as onPostExecute, and the sleep gives pool
         // threads time to finish doInBackground.
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(10);
      }
   }

   /** Waits until the view shows an image, and returns it. */
   static BitmapDrawable waitForImage(final ImageView view) throws InterruptedException {
      idleUntil(() -> view.getDrawable() != null);
      // This can return null if the wait ran out.
      return (BitmapDrawable) view.getDrawable();
   }

   /**
    * Lets every image load that a test started finish while its main looper still runs: a load
    * left waiting on a looper that the next test replaces would hold a pool thread for good.
    */
   static void finishImageLoads() throws InterruptedException {
      // AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so its active count tells whether
      // any load is still running.
      final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
      idleUntil(() -> pool.getActiveCount() == 0);
   }

   static byte[] asset(final String path) throws Exception {
      try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
         return in.readAllBytes();
      }
   }

   @After
   public void tearDown() throws InterruptedException {
      finishImageLoads();
   }

   private ImageView thumbnail(final int position) {
      // Child index matches adapter position here because all three cells fit on screen from the
      // top.
      return (ImageView) thumbnails.getChildAt(position).findViewById(R.id.thumbnail);
   }

   @Test
   public void showsTheThumbnailsInASpacedGrid() throws Exception {
      assertEquals(3, thumbnails.getAdapter().getItemCount());
      // 360 px wide: three columns of 120 px.
      assertEquals(3, ((GridLayoutManager) thumbnails.getLayoutManager()).getSpanCount());
      assertEquals(120, thumbnail(0).getLayoutParams().width);
      final Rect offsets = new Rect();
      thumbnails.getItemDecorationAt(0).getItemOffsets(offsets, thumbnails.getChildAt(0), thumbnails, new RecyclerView.State());
      // That is 2 px on each side at mdpi, so neighbouring thumbnails sit 4 px apart.
      assertEquals(new Rect(2, 2, 2, 2), offsets);

      final BitmapDrawable image = waitForImage(thumbnail(2));
      assertNotNull(image);
      // A null tag shows that onPostExecute applied the image and released the view.
      assertNull(thumbnail(2).getTag());
      final Bitmap ocean = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "ocean_thumb.jpg"));
      // One pixel compared against the asset decoded directly confirms that the right thumbnail
      // reached the view.
      assertEquals(ocean.getPixel(10, 10), image.getBitmap().getPixel(10, 10));
   }

   @Test
   public void imagesAreDecodedAsGlideConfigurationAsks() throws Exception {
      // Registered in the manifest, it asks for ARGB_8888; Glide's default is RGB_565.
      assertEquals(Bitmap.Config.ARGB_8888, waitForImage(thumbnail(0)).getBitmap().getConfig());
   }

   @Test
   public void tapOpensThatPhoto() {
      thumbnails.getChildAt(1).performClick();
      final Intent intent = shadowOf(index).getNextStartedActivity();
      assertEquals(Gallery126980_Content.class.getName(), intent.getComponent().getClassName());
      // The tapped position travels as the index_position extra; a -1 here would mean the extra
      // was missing.
      assertEquals(1, intent.getIntExtra("index_position", -1));
   }

   /** Builds the long-press menu of the view, as the window does, and picks the item with that title. */
   static void longPressAndChoose(final Activity activity, final View view, final String title) {
      // A ContextMenuBuilder stands in for the menu the window would build, so the activity's
      // onCreateContextMenu fills it through view.createContextMenu.
      final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
      view.createContextMenu(menu);
      assertEquals("Photo", menu.getHeaderTitle().toString());
      for (int i = 0; i < menu.size(); i++) {
         if (title.equals(menu.getItem(i).getTitle().toString())) {
            // onMenuItemSelected with FEATURE_CONTEXT_MENU routes the item to
            // onContextItemSelected, as a real long press would.
            assertTrue(activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(i)));
            return;
         }
      }
      // This is reached only when no item has exactly that title.
      throw new AssertionError("no item " + title);
   }

   /** Checks that the intent is the share chooser around the photo's content URI. */
   static void assertSharesPhoto(final Intent chooser, final String file) {
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
      final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals("image/jpeg", send.getType());
      // The stream is a content URI of the asset provider, the same form that
      // FileAssetProviderTest queries.
      assertEquals(Uri.parse("content://com.mivorio.dev637672.app740246.provider.FileAssetProvider/" + PHOTOS + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
   }

   @Test
   public void longPressSharesThePhoto() {
      longPressAndChoose(index, thumbnails.getChildAt(1), "Share");
      // Child 1 is forest.jpg, so its share stream names that file.
      assertSharesPhoto(shadowOf(index).getNextStartedActivity(), "forest.jpg");
   }

   static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

   static File exported(final String name) {
      // Exports land in a folder under the public Pictures directory.
      return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rasta Wallpaper/" + name);
   }

   /** Checks that the intent is the "Set as" chooser around the MediaStore row, and returns the row. */
   static Uri assertSetAsChooser(final Intent chooser) {
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
      final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
      assertEquals("image/*", attach.getType());
      return attach.getData();
   }

   @Test
   public void setAsWallpaperAsksForStorageThenExportsThePhoto() throws Exception {
      longPressAndChoose(index, thumbnails.getChildAt(1), "Set as wallpaper");
      // Without the grant, the menu item only requests WRITE_EXTERNAL_STORAGE, with request code
      // 2.
      assertArrayEquals(STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions);
      assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
      // Robolectric records the permission request as a started activity, so it is consumed here
      // before the real intents are checked.
      shadowOf(index).getNextStartedActivity(); // the system's permission dialog

      // Results are delivered by hand: first denied, then granted after the app is actually given
      // the permission, since the handler may check the permission again.
      index.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
      assertNull(shadowOf(index).getNextStartedActivity());

      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
      index.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
      // The granted result copies the asset byte for byte to wallpaper.jpg before the chooser
      // starts.
      assertArrayEquals(asset(PHOTOS + "forest.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
      final Uri row = assertSetAsChooser(shadowOf(index).getNextStartedActivity());
      assertTrue(row.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
      // The first insert's DATA column names the exported file, so the MediaStore row points at
      // the copy.
      assertEquals(exported("wallpaper.jpg").getAbsolutePath(),
            shadowOf(index.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

      // Granted now: the next one goes straight on, under a new name.
      longPressAndChoose(index, thumbnails.getChildAt(2), "Set as wallpaper");
      // wallpaper.jpg is taken, so the second export gets the next name, wallpaper1.jpg.
      assertArrayEquals(asset(PHOTOS + "ocean.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
      assertSetAsChooser(shadowOf(index).getNextStartedActivity());
   }

   @Test
   public void explanationComesFirstWhereTheSystemAsksForOne() {
      // When the system says a rationale is due, the menu item shows an explanation dialog instead
      // of requesting straight away.
      shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
      longPressAndChoose(index, thumbnails.getChildAt(0), "Set as wallpaper");
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals(index.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      // Dialog button clicks post their handling, so the looper is idled before checking.
      shadowOf(Looper.getMainLooper()).idle();
      // The negative button ends the flow without asking the system.
      assertNull(shadowOf(index).getLastRequestedPermission());

      longPressAndChoose(index, thumbnails.getChildAt(0), "Set as wallpaper");
      dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      // The positive button goes on to the real permission request.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertArrayEquals(STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions);
   }

   @Test
   public void exportAlreadyInMediaStoreReusesItsRow() {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
      // A cursor that reports the file as already indexed: every column is at index 0 and holds
      // the int 42, so the row id read is 42.
      shadowOf(index.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
         @Override
         public boolean moveToFirst() {
            return true;
         }

         @Override
         public int getColumnIndex(final String columnName) {
            return 0;
         }

         @Override
         public int getInt(final int columnIndex) {
            return 42;
         }

         // Overriding close lets the code under test close the cursor.
         @Override
         public void close() {
         }
      });
      longPressAndChoose(index, thumbnails.getChildAt(0), "Set as wallpaper");
      // The Set as data is the existing row's URI, EXTERNAL_CONTENT_URI with 42 appended, and no
      // insert happens.
      assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), assertSetAsChooser(shadowOf(index).getNextStartedActivity()));
      assertTrue(shadowOf(index.getContentResolver()).getInsertStatements().isEmpty());
   }

   /** Sends the system's broadcast for a new wallpaper. */
   static void wallpaperChanged() {
      RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      // Idling delivers the broadcast to receivers registered on the main looper.
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void withNoSetAsTargetTheWallpaperIsSetDirectly() {
      // A wallpaper change that the app did not cause shows no toast.
      wallpaperChanged();
      assertEquals(0, ShadowToast.shownToastCount());

      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
      // checkActivities(true) makes intents that no activity resolves fail to start, so here no
      // Set as activity can take the photo.
      shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
      longPressAndChoose(index, thumbnails.getChildAt(0), "Set as wallpaper");
      // The shadow records the bitmap that was set as the system wallpaper.
      final Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM);
      assertEquals(240, wallpaper.getWidth());

      wallpaperChanged();
      // The change that follows the app's own set is announced once with a toast.
      assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
      wallpaperChanged();
      // A further change is not announced, so the toast count stays at one.
      assertEquals(1, ShadowToast.shownToastCount());
   }
}
