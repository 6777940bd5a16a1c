/*
 * Checks that an AudioItem survives writeParcelable and readParcelable. One is made from a fresh,
 * empty parcel, then written, rewound and read back as an AudioItem.
 */
package com.mivorio.dev637672.app740246;

import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
   @Test
   public void comesBackFromAParcel() {
      final Parcel parcel = Parcel.obtain();
      parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
      // Rewinding is needed because writing left the position at the end of the data.
      parcel.setDataPosition(0);
      assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
      parcel.recycle();
   }
}
