/*
 * A single static entry point for starting activities; it hands the intent straight to the given
 * activity.
 */
package com.mivorio.dev637672.app740246;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
   private Navigator() {
   }

   public static void startActivity(final Activity activity, final Intent intent) {
      activity.startActivity(intent);
   }
}
