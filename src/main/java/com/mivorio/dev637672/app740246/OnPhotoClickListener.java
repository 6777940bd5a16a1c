/*
 * A callback that passes on the position of a tapped photo so that it can be opened.
 */
package com.mivorio.dev637672.app740246;

public interface OnPhotoClickListener {
   void openPhoto(int position);
}
