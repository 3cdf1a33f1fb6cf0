package cn.obnotra.iov.app.webapi.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * 车在圈子里的权限. Every flag is "1" (shared) or "0" (not shared), the same strings the
 * change_authority request sends.
 */
public class CarPermission implements Serializable {
    public static final String ON = "1";
    public static final String OFF = "0";

    public String status;//车况
    public String gps;//位置
    public String fuel;//油耗
    public String mile;//里程
    public String violation_at;//@违章
    public String fire;//点火
    public String state;//车辆状态
    public String hit;//碰撞
    public String violation;//违章
    public String maintain;//保养
    public String review;//年审

    /**
     * The rights a car gets when it joins a circle without the owner choosing them: every flag
     * shared.
     */
    public static CarPermission getDefaultPermission(Context context) {
        CarPermission permission = new CarPermission();
        permission.status = ON;
        permission.gps = ON;
        permission.fuel = ON;
        permission.mile = ON;
        permission.violation_at = ON;
        permission.fire = ON;
        permission.state = ON;
        permission.hit = ON;
        permission.violation = ON;
        permission.maintain = ON;
        permission.review = ON;
        return permission;
    }

    public boolean isGPSOn() {
        return ON.equals(gps);
    }
}
