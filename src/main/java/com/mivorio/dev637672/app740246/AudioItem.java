/*
 * Parcelable type that holds no state: writing puts nothing into the parcel and reading consumes
 * nothing and returns a fresh instance, so every unparceled AudioItem is the same.
 */
package com.mivorio.dev637672.app740246;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
   /**
    * Private, so within this file only CREATOR makes instances.
    */
   private AudioItem() {
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(final Parcel dest, final int flags) {
   }

   public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
      @Override
      public AudioItem createFromParcel(final Parcel in) {
         return new AudioItem();
      }

      @Override
      public AudioItem[] newArray(final int size) {
         return new AudioItem[size];
      }
   };
}
