/*
 * Base for start-up setup: init is an empty hook for subclasses, and the welcome list builds a
 * fresh array of five drawable ids on each call.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.cstonline.kartor3.R;

public abstract class BaseInitManager {

    /**
     * @param context application or activity context
     */
    public void init(Context context) {
    }

    /**
     * 欢迎界面的图片数组res id
     */
    public int[] getWelcomlResIds() {
        int[] resIds = {R.drawable.welcome_img_1, R.drawable.welcome_img_2, R.drawable.welcome_img_3
                , R.drawable.welcome_img_4, R.drawable.welcome_img_5};
        return resIds;
    }
}
