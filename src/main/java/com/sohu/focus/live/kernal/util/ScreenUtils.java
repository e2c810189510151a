/*
 * Static helpers for screen work: converting units to pixels, reading display size and status bar
 * height, and testing whether a touch lies outside an input field.
 */
package com.sohu.focus.live.kernal.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * 屏幕相关工具类
 */

public class ScreenUtils {

    /**
     * dp转px
     *
     * @param dp 要转换的dip值
     * @return 转换后的值，单位float
     */
    public static float dip2px(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by display density; at density 2.0, 16dp gives 32.0px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    /**
     * sp转px
     *
     * @param sp 要转换的sp值
     * @return 转换后的值，单位float
     */
    public static float sp2px(Context context, float sp) {
        // Uses scaledDensity, which includes the user's font scale; at density 2.0 and font scale
        // 1.15, 10sp gives 23.0px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取屏幕宽度 px
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度 px
     */
    public static int getScreenHeight(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // A null view or one that is not an EditText counts as not outside, so the method returns
        // false.
        if (v != null && (v instanceof EditText)) {
            EditText editText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            editText.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + editText.getHeight();
            int right = left + editText.getWidth();
            // The bounds are exclusive: with left 100 and width 200, right is 300, so a touch at x
            // 300 counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    public static int getStatusBarHeight(Context context){
        int result = 0;
        try {
            // Reads the framework's internal status_bar_height resource id by reflection, converts
            // it through NumberUtils with fallback 0, and resolves it to pixels. Any exception is
            // printed and leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = NumberUtils.toInt(field.get(obj).toString(), 0);
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
