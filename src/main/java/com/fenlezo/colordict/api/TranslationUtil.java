package com.fenlezo.colordict.api;

import android.content.Context;
import android.content.Intent;

import com.fenlezo.constant.api.PackageName;

public class TranslationUtil {

	public static final String SEARCH_ACTION = "colordict.intent.action.SEARCH";
	public static final String EXTRA_QUERY = "EXTRA_QUERY";
	public static final String EXTRA_GRAVITY = "EXTRA_GRAVITY";
	public static final String EXTRA_FULLSCREEN = "EXTRA_FULLSCREEN";
	public static final String EXTRA_HEIGHT = "EXTRA_HEIGHT";
	public static final String EXTRA_WIDTH = "EXTRA_WIDTH";
	public static final String EXTRA_MARGIN_LEFT = "EXTRA_MARGIN_LEFT";
	public static final String EXTRA_MARGIN_TOP = "EXTRA_MARGIN_TOP";
	public static final String EXTRA_MARGIN_BOTTOM = "EXTRA_MARGIN_BOTTOM";
	public static final String EXTRA_MARGIN_RIGHT = "EXTRA_MARGIN_RIGHT";
	
	/**
	 * 启动ColorDict词典进行翻译
	 * 
	 * @param context 		程序运行时的上下文
	 * @param query 		要翻译的查询文本
	 * @param fullScreen	是否全屏显示
	 * @param width			面板的宽度
	 * @param height		面板的高度
	 * @param gravity		面板的重心
	 */
	public static void translate(Context context, String query, boolean fullScreen, int width, int height, int gravity) {
		Intent intent = new Intent(SEARCH_ACTION);
		// Only ColorDict can handle this intent; if it is not installed, startActivity throws
		// ActivityNotFoundException.
		intent.setPackage(PackageName.FULL_3RD_DICT_COLOR_DICT);
        intent.putExtra(EXTRA_QUERY, query);        
        intent.putExtra(EXTRA_FULLSCREEN, fullScreen);        
      //当全屏时，可以忽略以下的参数        
      if (width != -1)            
      	intent.putExtra(EXTRA_WIDTH, width);                
      // Passing -1 for width or height leaves that extra out, so no size is sent for it.
      if (height != -1)            
      	intent.putExtra(EXTRA_HEIGHT, height);                
      //根据设备的屏幕方向，这里可以使用不同的值，GRAVITY_RIGHT强制放在右边        
      intent.putExtra(EXTRA_GRAVITY, gravity);                
      // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity; other contexts throw
      // here.
      context.startActivity(intent);
	}
}
