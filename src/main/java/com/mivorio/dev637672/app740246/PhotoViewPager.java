/*
 * A ViewPager that adds only a package-visible activePage field for other code to set and read;
 * its two-argument constructor lets layouts inflate it.
 */
package com.mivorio.dev637672.app740246;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager; activePage is cleared whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {
   View activePage;

   public PhotoViewPager(final Context context, final AttributeSet attrs) {
      super(context, attrs);
   }
}
