/*
 * A lazily created singleton around an LruCache of BitmapDrawables keyed by asset path. Callers go
 * through loadDrawable, which on a miss starts the ImageLoadTask they pass in. That task puts the
 * decoded image back through put when it finishes.
 */
package com.mivorio.dev637672.app740246;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded asset images, keyed by asset path.
 */
public final class ImageCache {
   private static ImageCache instance;

   private final LruCache<String, BitmapDrawable> memoryCache;

   private ImageCache() {
      // An eighth of the heap, counted in kilobytes.
      memoryCache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
         @Override
         protected int sizeOf(final String key, final BitmapDrawable value) {
            // Sizes are counted in kilobytes to match the limit, so eviction starts once the
            // bitmaps' bytes pass an eighth of the heap; a 256 MB heap, for example, gives 32768
            // KB.
            return value.getBitmap().getByteCount() / 1024;
         }
      };
   }

   /**
    * Synchronized so that two threads cannot each create an instance; the tests reset instance to
    * null so that each test starts with an empty cache.
    */
   public static synchronized ImageCache getInstance(final Context context) {
      if (instance == null) {
         instance = new ImageCache();
      }
      return instance;
   }

   /**
    * Returns the cached drawable, or null after starting the task that loads it.
    */
   public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadTask task) {
      final BitmapDrawable drawable = memoryCache.get(assetPath);
      if (drawable == null) {
         // In parallel, so that one slow image holds up no other.
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
      return drawable;
   }

   void put(final String assetPath, final BitmapDrawable drawable) {
      memoryCache.put(assetPath, drawable);
   }
}
