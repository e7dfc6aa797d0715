/*
 * Converts dp to pixels with the screen density. Adding 0.5 before the int cast rounds to the
 * nearest pixel: 10dp at density 2.625 gives 26.25 + 0.5, which truncates to 26.
 */
package com.zalbezo.gp.utils;

import android.content.Context;

public class DisplayUtil {

  public static float scale = 0.95f;

  public static int dpToPx(Context mContext, float dp) {
    float density = getDensity(mContext);
    return (int) (dp * density + 0.5f);
  }

  public static float getDensity(Context mContext) {
    return mContext.getResources().getDisplayMetrics().density;
  }
}
