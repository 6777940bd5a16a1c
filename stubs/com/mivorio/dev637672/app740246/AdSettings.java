/*
 * Stand-in for the ad network's settings: only the placement that the app names.
 */
package com.mivorio.dev637672.app740246;

public final class AdSettings {
   private AdSettings() {
   }

   public enum Placement {
      CONTENT
   }
}
