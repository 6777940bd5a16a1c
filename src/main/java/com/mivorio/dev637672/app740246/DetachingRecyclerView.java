/*
 * RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev637672.app740246;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
   public DetachingRecyclerView(final Context context) {
      super(context);
   }

   public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
      super(context, attrs);
   }

   public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Passing true also removes and recycles the views currently shown, so no item views are
      // kept after detach.
      swapAdapter(null, true);
   }
}
