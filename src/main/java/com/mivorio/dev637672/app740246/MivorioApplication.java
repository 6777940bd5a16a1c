/*
 * Keeps the Application object in a static field when onCreate runs, so getInstance returns null
 * before that and the one running application afterwards.
 */
package com.mivorio.dev637672.app740246;

import android.app.Application;

/**
 * The running application, reachable from code that has no context of its own.
 */
public class MivorioApplication extends Application {
   private static MivorioApplication instance;

   public static MivorioApplication getInstance() {
      return instance;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      instance = this;
   }
}
