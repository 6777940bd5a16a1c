/*
 * Grid layout manager that, on tablets, widens the span count so each column's width comes close
 * to the screen width split into the requested number of columns. The span count is set on attach;
 * if the view has no width yet, a one-shot global-layout listener recomputes it after the first
 * layout. The RecyclerView is held weakly and cleared on detach.
 */
package com.mivorio.dev637672.app740246;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
  protected int columnCount;
  protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

  public ColumnGridLayoutManager(final Context context, final int columnCount) {
    super(context, columnCount);
    // The requested count; each recompute starts from it, not from the last applied span count.
    this.columnCount = columnCount;
  }

  @Override
  public void onAttachedToWindow(final RecyclerView view) {
    super.onAttachedToWindow(view);

    recyclerView = new WeakReference<>(view);
    // Runs on every attach, so a re-attached view gets a span count fitted to its current width.
    setSpanCount(computeSpanCount(columnCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    // With the reference cleared, computeSpanCount falls back to the requested count until the
    // next attach.
    recyclerView = new WeakReference<>(null);
  }

  protected final int computeSpanCount(final int requestedColumnCount) {
    final RecyclerView rv = recyclerView.get();
    if (rv == null) {
      return requestedColumnCount;
    }

    // A width of zero means layout hasn't happened yet; the listener retries once a real width
    // exists.
    if (rv.getWidth() == 0) {
      rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(rv));
      return requestedColumnCount;
    }

    final Context context = rv.getContext();

    if (!DisplayUtils.isTablet(context)) {
      return requestedColumnCount;
    }

    // Pick the span count whose column width is closest to the screen width split into the requested columns.
    final int totalWidth = rv.getWidth();
    final int requestedWidth = DisplayUtils.getScreenWidth(context) / requestedColumnCount;

    int result = requestedColumnCount;
    int minSizeDiff = Integer.MAX_VALUE;
    int prevSizeDiff = Integer.MAX_VALUE;
    // Tries at most nine counts, from the requested one upward. Example: view width 2000, screen
    // width 1200, 3 requested gives a target of 400; 3 spans give 666 (diff 266), 4 give 500 (diff
    // 100), 5 give 400 (diff 0), and 6 give 333 (diff 67), which is worse than the previous diff,
    // so the loop stops and 5 is returned.
    for (int spanCount = requestedColumnCount; spanCount < requestedColumnCount + 9; spanCount++) {
      final int spanSize = totalWidth / spanCount;
      final int spanSizeDiff = Math.abs(spanSize - requestedWidth);
      if (spanSizeDiff < minSizeDiff) {
        result = spanCount;
        minSizeDiff = spanSizeDiff;
      } else if (spanSizeDiff > prevSizeDiff) {
        break;
      }
      prevSizeDiff = spanSizeDiff;
    }
    return result;
  }


  /**
   * Removes itself on its first callback, so it recomputes the span count only once per
   * registration.
   */
  protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public SpanUpdateListener(final RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
      // Before Jelly Bean only the deprecated removal method exists.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        //noinspection deprecation
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
      layoutManager.setSpanCount(computeSpanCount(columnCount));
    }

  }
}
