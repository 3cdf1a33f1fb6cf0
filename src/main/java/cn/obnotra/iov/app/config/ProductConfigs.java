/*
 * Exposes per-product feature switches and behaviour codes read from Android string and boolean
 * resources, so a build changes them through its resource files rather than code. init must run
 * first to keep the application context. Each accessor then does one resource lookup, with no
 * caching.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.cstonline.kartor3.R;

public class ProductConfigs {

    /** 继续购买按钮点之后，继续走公有逻辑 */
    public static final String FUNC_ACTION_BUY_CAR_INSURANCE_DEFAULT = "DEFAULT";

    /** 继续购买按钮点之后，继续走公有逻辑且不再弹出非公版提示 */
    public static final String FUNC_ACTION_BUY_CAR_INSURANCE_GO_PUBLIC = "GO_PUBLIC";



    /** 直接走电话逻辑 */
    public static final String FUNC_ACTION_RESCUE_MENU_CLICK_CALL = "CALL";

    /** 先询问对话框 */
    public static final String FUNC_ACTION_RESCUE_MENU_CLICK_DEFAULT = "DEFAULT";


    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * activity alive.
     */
    private final Context mAppContext;


    /**
     * 主页工具集合-续保资质列表点击"继续购买"按钮之后的行为
     *
     * <p>DEFAULT   继续走默认逻辑
     *
     * <p>GO_PUBLIC 继续用户购买续保对话框
     */
    public String funcActionBuyCarInsurance() {
        // The expected values are "DEFAULT" or "GO_PUBLIC", matching the constants above; the
        // resource text is returned without any check.
        return getResString(R.string.product_cfg_func_action_buy_car_insurance);
    }

    /**
     * 点击<b>继续购买</b>时的提示文本
     */
    public String buyCarInsuranceNoPublicTip() {
        return getResString(R.string.product_cfg_func_action_buy_car_insurance_no_public_tip);
    }

    /**
     * 是否开启主页的比较车险功能
     */
    public boolean funcEnabledCarInsuranceComparison() {
        return getResBoolean(R.bool.product_cfg_func_enabled_car_insurance_comparison);
    }

    /**
     * 是否开启救援功能
     */
    public boolean funcEnabledRescue() {
        return getResBoolean(R.bool.product_cfg_func_enabled_rescue_menu);
    }

    /**
     * 是否开启商城
     */
    public boolean funcEnabledMall() {
        return getResBoolean(R.bool.product_cfg_func_enabled_mall_menu);
    }


    /**
     * 是否开启子论坛
     */
    public boolean funcEnabledBBS() {
        return getResBoolean(R.bool.product_cfg_func_enabled_bbs_menu);
    }

    /**
     * 是否开启积分功能
     * */
    public boolean funcEnabledScore() {
        return getResBoolean(R.bool.product_cfg_func_enable_score_menu);
    }

    /**
     * 是否开启快查功能
     * */
    public boolean funcEnabledCommonInfo() {
        return getResBoolean(R.bool.product_cfg_func_enable_common_info_menu);
    }


    /**
     * 救援菜单的点击行为
     *
     * <p>DEFAULT 先询问提示拨打电话
     *
     * <p>CALL    直接走电话逻辑
     */
    public String getFuncActionRescueMenuClick() {
        // Returns the raw resource text. The expected values are "CALL" and "DEFAULT", and that
        // "DEFAULT" text is the same as the buy-insurance default constant.
        return getResString(R.string.product_cfg_func_action_rescue_menu_click);
    }

    /**
     * 是否开启景点商城
     */
    public boolean funcEnabledJingDianMall() {
        return getResBoolean(R.bool.product_cfg_func_enabled_jingdian_mall);
    }

    /**
     * 关于页面是否显示二维码
     */
    public boolean isShowTwoDimensionForAbout() {
        return getResBoolean(R.bool.mainmenu_about_is_show_two_dimension);
    }

    private String getResString(int resId) {
        return mAppContext.getString(resId);
    }

    /**
     * Resources.getBoolean throws Resources.NotFoundException for a missing id, so a wrong id
     * fails here instead of reading as false.
     */
    private boolean getResBoolean(int resId) {
        return mAppContext.getResources().getBoolean(resId);
    }


    private static ProductConfigs ourInstance;

    /**
     * Throws until init has been called; init ignores every context after the first.
     */
    public static ProductConfigs getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return ourInstance;
    }

    public static void init(Context context) {
        if (ourInstance == null) {
            ourInstance = new ProductConfigs(context);
        }
    }

    private ProductConfigs(Context context) {
        mAppContext = context.getApplicationContext();
    }

}
