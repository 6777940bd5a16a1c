/*
 * An AsyncTask that decodes one asset image on a pool thread and stores it in ImageCache. Back on
 * the main thread, it shows the image only if the ImageView's tag still names the same asset path.
 * The tag is the handshake with the code that started the task: a view retagged for another asset
 * before this load ends never gets this stale image.
 */
package com.mivorio.dev637672.app740246;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

/**
 * Decodes an asset image through Glide in the background, caches it and shows it on the view
 * that is still waiting for that asset (its tag names the path).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
   private final ImageView imageView;
   private final String assetPath;
   private final Context context;

   public ImageLoadTask(final ImageView imageView, final String assetPath) {
      this.imageView = imageView;
      this.assetPath = assetPath;
      // Glide and the resources get the application context rather than the view's activity
      // context.
      this.context = imageView.getContext().getApplicationContext();
   }

   @Override
   protected BitmapDrawable doInBackground(final Void... params) {
      // The view's size once laid out, else the size its layout params ask for, else the original.
      final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      final int width = imageView.getWidth() > 0 ? imageView.getWidth() : layoutParams != null && layoutParams.width > 0 ? layoutParams.width : Target.SIZE_ORIGINAL;
      final int height = imageView.getHeight() > 0 ? imageView.getHeight() : layoutParams != null && layoutParams.height > 0 ? layoutParams.height : Target.SIZE_ORIGINAL;
      try {
         // get() blocks this background thread until Glide has decoded the image at the size
         // worked out above; SIZE_ORIGINAL in a dimension keeps the image's own size there.
         final Bitmap bitmap = Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(width, height).get();
         final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
         ImageCache.getInstance(context).put(assetPath, drawable);
         return drawable;
      } catch (final InterruptedException | ExecutionException e) {
         // A failed or interrupted load returns null, which onPostExecute ignores, so the view
         // stays as it was and the cache gets no entry for the path.
         return null;
      }
   }

   @Override
   protected void onPostExecute(final BitmapDrawable drawable) {
      if (drawable != null && assetPath.equals(imageView.getTag())) {
         imageView.setImageDrawable(drawable);
         // Clearing the tag marks the view as served, so nothing pending for this path matches it
         // any more.
         imageView.setTag(null);
      }
   }
}
