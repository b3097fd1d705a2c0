/*
 * Stores the font scale under "font_scale" with a synchronous commit and restarts the app to apply
 * it. A missing or non-positive stored value reads as 1.
 */
package com.belrerio.luna.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

public class FontManager {

    public static void setFontScale(Context context,float fontScale){
        SPUtils.getInstance().put("font_scale",fontScale,true);
        AppUtils.restartApp(context);
    }

    public static float getFontScale(){
        float fontScale = SPUtils.getInstance().getFloat("font_scale");
        if (fontScale > 0){
            return fontScale;
        }else {
            return 1f;
        }
    }

}
