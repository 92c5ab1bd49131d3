/*
 * initialize must run before dpToPx. Until it does, density is 0 and every conversion returns 0.
 */
package com.garmetor.elvshi.client.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp conversion, filled once by AppApplication.
 */
public class AppInitializer {

    public static int screenWidth;
    public static int screenHeight;
    private static float density;

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5, which gives 5.
        return (int) (dp * density + 0.5f);
    }
}
