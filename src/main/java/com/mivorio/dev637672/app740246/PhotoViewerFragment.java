/*
 * One pager page. newInstance packs the photo's path, title, caption and caption flag into the
 * arguments and hands over the image cache. onCreateView then builds the views from those
 * arguments. The photo comes from the cache at once or, on a miss, from an ImageLoadTask that
 * finds the view through its tag. updateCaption writes the flag back into the arguments and
 * redraws the caption, now or on the next frame.
 */
package com.mivorio.dev637672.app740246;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
   private static final String ASSET_PATH = "assetPath";
   private static final String TITLE = "title";
   private static final String CAPTION = "caption";
   private static final String SHOW_CAPTION = "showCaption";

   private ImageCache imageCache;
   private TextView captionView;

   public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption, final boolean showCaption, final ImageCache cache) {
      final Bundle args = new Bundle();
      args.putString(ASSET_PATH, assetPath);
      args.putString(TITLE, title);
      args.putString(CAPTION, caption);
      args.putBoolean(SHOW_CAPTION, showCaption);
      final PhotoViewerFragment fragment = new PhotoViewerFragment();
      fragment.setArguments(args);
      // A field set here lives only as long as this object; a recreated page gets just the
      // arguments above.
      fragment.imageCache = cache;
      return fragment;
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      final Bundle args = getArguments();
      final View view = inflater.inflate(R.layout.photo_viewer, container, false);
      ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
      captionView = view.findViewById(R.id.caption);
      captionView.setText(args.getString(CAPTION));
      // This needs captionView assigned just above, because showCaption dereferences it.
      showCaption();

      final ImageView photo = view.findViewById(R.id.photo);
      // The long press on the photo opens the activity's context menu.
      registerForContextMenu(photo);
      final String assetPath = args.getString(ASSET_PATH);
      if (imageCache == null) {
         // A page restored by the fragment manager was not handed a cache.
         imageCache = ImageCache.getInstance(getContext());
      }
      // Tagging first lets the load task recognise this view; a cache hit below clears the tag
      // again, since nothing is left pending.
      photo.setTag(assetPath);
      final BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
      if (drawable != null) {
         photo.setImageDrawable(drawable);
         photo.setTag(null);
      }
      return view;
   }

   /**
    * Takes the caption state; with refresh it is shown at once, else on the next frame.
    */
   public void updateCaption(final boolean showCaption, final boolean refresh) {
      // Kept in the arguments, so a page that the fragment manager restores keeps it too.
      getArguments().putBoolean(SHOW_CAPTION, showCaption);
      // With no views created yet, only the argument changes, and the next onCreateView shows it.
      if (captionView != null) {
         if (refresh) {
            showCaption();
         } else {
            // Posting waits until the view's message queue reaches this, so the caption changes
            // after work already queued, such as a layout pass.
            captionView.post(new Runnable() {
               @Override
               public void run() {
                  showCaption();
               }
            });
         }
      }
   }

   private void showCaption() {
      captionView.setVisibility(getArguments().getBoolean(SHOW_CAPTION) ? View.VISIBLE : View.GONE);
   }
}
