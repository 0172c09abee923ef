/*
 * Converts between dp and pixel units using the display density, falling back to the unconverted
 * value if the density cannot be read, and reports the screen width and height in pixels from the
 * window manager's default display.
 */
package com.galvilio.norleRix.utils.onekeylogin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * @param dpValue
	 */
	public static int dp2px(Context context, float dpValue) {
		try{
			float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input:
			// 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
			return (int) (dpValue * scale + 0.5f);	
		}catch(Exception ex){
			return (int) dpValue;
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 * @param pxValue
	 */
	public static int px2dp(Context context, float pxValue) {
		try {
			float scale = context.getResources().getDisplayMetrics().density;
			return (int) (pxValue / scale + 0.5f);
		}catch (Exception e){
			return (int)pxValue;
		}
	}
	

    /**
     * @return 返回手机屏幕像素宽度
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if(windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // With no window manager the metrics keep their default fields, so the result is 0.
        return outMetrics.widthPixels;
    }
    
    /**
     * @return 返回手机屏幕像素高度
     */
    public static int getPhoneHeightPixels(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if(windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


}
