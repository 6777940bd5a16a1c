/*
 * Gives every cell of a RecyclerView the same inset on all four sides, converted once from dp to
 * pixels, so two neighbouring cells end up a full spacing apart.
 */
package com.mivorio.dev637672.app740246;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the given number of dp between neighbouring cells: half of it on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
   private final int halfSpacing;

   public GridSpacingDecoration(final Context context, final float dp) {
      // For example, 4 dp asked at mdpi is 4 px, halved to 2 px per side, which gives Rect(2, 2,
      // 2, 2); the int cast drops the half pixel of an odd total.
      halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
   }

   @Override
   public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
      outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
   }
}
