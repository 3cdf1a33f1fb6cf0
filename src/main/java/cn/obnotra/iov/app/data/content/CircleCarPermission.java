package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * What a car shares in one circle. Every permission is "1" (on) or "0" (off).
 */
@Table(idColumnName = "_id", tableName = "circle_car_permission")
public class CircleCarPermission extends TableContent {
    public static final String PERMISSION_ON = "1";
    public static final String PERMISSION_OFF = "0";

    @Column(name = "group_id")
    public String groupId = "";
    @Column(name = "car_id")
    public String carId = "";
    @Column(name = "permission_car_status")
    public String permissionCarStatus = ""; // 总开关: 是否允许圈内查看
    @Column(name = "permission_car_position")
    public String permissionCarPosition = "";
    @Column(name = "permission_fuel")
    public String permissionFuel = "";
    @Column(name = "permission_mile")
    public String permissionMile = "";
    @Column(name = "permission_at_violation")
    public String permissionAtViolation = "";

    public static boolean isPermissionOn(String permission) {
        return PERMISSION_ON.equals(permission);
    }

    /**
     * True when the car's overall switch is on in this circle, from the stored permissions.
     */
    public static boolean isCarPermissionInCricleOn(String myUserId, String groupId, String carId) {
        CircleCarPermission permission = AppHelper.getInstance().getGroupData()
                .getCircleCarPermission(myUserId, groupId, carId);
        return isPermissionOn(permission.permissionCarStatus);
    }
}
