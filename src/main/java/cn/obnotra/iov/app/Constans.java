/*
 * Holds app-wide constants: the two maintenance-status strings, the chat page size, the
 * account-type codes and the codes that say which operation a verification is for.
 */
package cn.obnotra.iov.app;

/**
 * 全局常量
 */
public class Constans {


    public static final String NO_DISPOSE = "noMaintain";
    public static final String HAS_DISPOSE = "alreadyMaintain";

    /**
     * Number of chat records requested per page; declared long, unlike the int codes below.
     */
    public static final long CHAT_PAGING_NUM = 40;

    //账户类型 1.普通帐号（手机）　2.手机帐号　3.会员卡帐号
    public static final int USER_NORMAL = 1;
    public static final int USER_MOBILE = 2;
    public static final int USER_CARD = 3;

    //非法类型 1注册/登录 2绑定手机 3解绑车辆设备
    public static final int INVALIDATION_TYPE_LOGIN_OR_REGISTER = 1;
    public static final int INVALIDATION_TYPE_BIND_MOBILE = 2;
    public static final int INVALIDATION_TYPE_UNBAND_CAR_DEVICE = 3;
    //修改登录密码：4
    public static final int INVALIDATION_TYPE_UPDATE_LOGIN_PASSWORD = 4;
    //修改支付密码：5
    public static final int INVALIDATION_TYPE_UPDATE_PAY_PASSWORD = 5;
    //修改绑定手机：6
    public static final int INVALIDATION_TYPE_UPDATE_BIND_MOBILE = 6;

}
