/*
 * Read-only content provider that serves files from the app's assets. The URI path, minus its
 * leading slash, is the asset name. query returns a single MediaStore-style row whose size column
 * appears only when the asset's length can be read. openAssetFile and openTypedAssetFile return a
 * descriptor from the AssetManager, while insert, update and delete change nothing, and openFile
 * returns null.
 */
package com.mivorio.dev637672.app740246;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
   private AssetManager assetManager;

   @Override
   public boolean onCreate() {
      // Every asset lookup below uses this manager, so nothing can be served before onCreate has
      // run.
      assetManager = getContext().getAssets();
      return true;
   }

   @Override
   public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
      return 0;
   }

   @Override
   public Uri insert(final Uri uri, final ContentValues values) {
      return null;
   }

   @Override
   public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
      return 0;
   }

   @Override
   public String getType(final Uri uri) {
      // Every URI reports JPEG, whatever the asset really is.
      return "image/jpeg";
   }

   @Override
   public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
      // For a path of "/photos/a.jpg" the asset name is "photos/a.jpg", while the display name and
      // data columns get the last segment, "a.jpg".
      final String imageFile = uri.getPath().substring(1);
      final long assetSize = getSize(imageFile);
      final String[] columns;
      // A size of 0 covers missing, unreadable and empty assets alike, and in each of these cases
      // the SIZE column is left out of the cursor.
      if (assetSize == 0L) {
         columns = new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA };
      } else {
         columns = new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA };
      }
      MatrixCursor result = new MatrixCursor(columns);
      if (assetSize == 0L) {
         // Values follow the column order chosen above, so the two branches must stay in step with
         // each other.
         result.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
      } else {
         result.addRow(new Object[] { uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment() });
      }
      return result;
   }

   @Override
   public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
      // Clients must open the asset through openAssetFile or openTypedAssetFile.
      return null;
   }

   /**
    * Returns the asset's byte length, or 0 when the name is null, the descriptor is null or
    * opening it throws.
    */
   private long getSize(final String filename) {
      if (filename == null) {
         return 0L;
      }
      final AssetFileDescriptor descriptor;
      final long assetSize;
      try {
         // The descriptor is opened only to read its length and is closed right after.
         descriptor = assetManager.openFd(filename);
         if (descriptor == null) {
            return 0L;
         }
         assetSize = descriptor.getLength();
      } catch (IOException e) {
         return 0L;
      }
      try {
         descriptor.close();
      } catch (IOException e) {
         // the size is still valid when closing fails
      }
      return assetSize;
   }

   @Override
   public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
      final String assetName = uri.getPath().substring(1);
      if (assetName == null) {
         throw new FileNotFoundException(getErrorMessage(uri));
      }
      try {
         return assetManager.openFd(assetName);
      } catch (final IOException ioex) {
         throw new FileNotFoundException(getErrorMessage(uri));
      }
   }

   @Override
   public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
      final String assetName = uri.getPath().substring(1);
      if (assetName == null) {
         throw new FileNotFoundException(getErrorMessage(uri));
      }
      try {
         return assetManager.openFd(assetName);
      } catch (final IOException ioex) {
         throw new FileNotFoundException(getErrorMessage(uri));
      }
   }

   private static String getErrorMessage(final Uri uri) {
      // The URI is put into the localized error text so the failing file can be identified.
      return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
   }
}
