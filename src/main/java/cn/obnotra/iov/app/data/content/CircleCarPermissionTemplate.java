package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A named set of circle car permissions (a "scene") the user can apply to a car. Each value is
 * "1" (on) or "0" (off); a new template starts with every value empty, which reads as off.
 */
@Table(idColumnName = "_id", tableName = "circle_car_permission_template")
public class CircleCarPermissionTemplate extends TableContent {
    @Column(name = "template_id")
    public String templateId = "";
    @Column(name = "template_name")
    public String templateName = "";
    @Column(name = "permission_car_status")
    public String permissionCarStatus = "";
    @Column(name = "permission_car_position")
    public String permissionCarPosition = "";
    @Column(name = "permission_fuel")
    public String permissionFuel = "";
    @Column(name = "permission_mile")
    public String permissionMile = "";
    @Column(name = "permission_at_violation")
    public String permissionAtViolation = "";
    @Column(name = "permission_fire")
    public String permissionFire = "";
    @Column(name = "permission_state")
    public String permissionState = "";
    @Column(name = "permission_hit")
    public String permissionHit = "";
    @Column(name = "permission_violation")
    public String permissionViolation = "";
    @Column(name = "permission_maintain")
    public String permissionMaintain = "";
    @Column(name = "permission_review")
    public String permissionReview = "";

    public static boolean isPermissionOn(String permission) {
        return CircleCarPermission.isPermissionOn(permission);
    }
}
