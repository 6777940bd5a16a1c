/*
 * Exercises the app's read-only content provider for assets through the application's
 * ContentResolver. A query row carries the name, size, MIME type and path, and openInputStream
 * returns the asset's exact bytes. A missing asset fails to open and its row drops the size
 * column. Insert, update and delete leave everything as it was.
 */
package com.mivorio.dev637672.app740246;

import static com.mivorio.dev637672.app740246.PhotoIndexTest.PHOTOS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
   /**
    * The provider authority followed by an asset path; for example, BASE + PHOTOS + "ocean.jpg"
    * points at the asset PHOTOS + "ocean.jpg".
    */
   private static final String BASE = "content://com.mivorio.dev637672.app740246.provider.FileAssetProvider/";
   private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

   @Test
   public void servesAPhotoWithItsSizeAndBytes() throws Exception {
      final Uri uri = Uri.parse(BASE + PHOTOS + "ocean.jpg");
      final byte[] photo = PhotoIndexTest.asset(PHOTOS + "ocean.jpg");
      try (Cursor row = resolver.query(uri, null, null, null, null)) {
         assertEquals(1, row.getCount());
         row.moveToFirst();
         assertEquals("ocean.jpg", row.getString(row.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
         assertEquals(photo.length, row.getLong(row.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)));
         assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)));
         // The DATA column holds only the file name, not the full asset path.
         assertEquals("ocean.jpg", row.getString(row.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
      }
      assertEquals("image/jpeg", resolver.getType(uri));
      try (InputStream in = resolver.openInputStream(uri)) {
         // readAllBytes comes from Java 9, so the test JVM must be at least that version.
         assertArrayEquals(photo, in.readAllBytes());
      }
   }

   @Test
   public void missingPhotoIsReportedAndLeftWithoutSize() throws Exception {
      final Uri uri = Uri.parse(BASE + PHOTOS + "missing.jpg");
      try {
         resolver.openInputStream(uri).close();
         fail();
      } catch (final FileNotFoundException e) {
         // The message carries the full URI, so the test pins the provider's exact wording.
         assertEquals("Unable to open " + uri, e.getMessage());
      }
      try (Cursor row = resolver.query(uri, null, null, null, null)) {
         // A -1 from getColumnIndex means the column is absent from the cursor, not that its value
         // is empty.
         assertEquals(-1, row.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
         row.moveToFirst();
         assertEquals("missing.jpg", row.getString(row.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
      }
   }

   @Test
   public void writesChangeNothing() throws Exception {
      final Uri uri = Uri.parse(BASE + PHOTOS + "ocean.jpg");
      final ContentValues values = new ContentValues();
      values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "other.jpg");
      // Insert gives null, and update and delete report 0 rows; the read afterwards proves the
      // asset's bytes did not change.
      assertNull(resolver.insert(uri, values));
      assertEquals(0, resolver.update(uri, values, null, null));
      assertEquals(0, resolver.delete(uri, null, null));
      try (InputStream in = resolver.openInputStream(uri)) {
         assertArrayEquals(PhotoIndexTest.asset(PHOTOS + "ocean.jpg"), in.readAllBytes());
      }
   }
}
