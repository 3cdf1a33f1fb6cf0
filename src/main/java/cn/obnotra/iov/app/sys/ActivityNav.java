/*
 * Single entry point for in-app page navigation, grouping the navigation helpers by app area. Each
 * accessor returns the shared instance from that helper's own getInstance, so callers chain off it
 * instead of building helpers.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.sys.navi.ActivityNavHome;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;

/**
 * local page navigation utils
 */
public class ActivityNav {
    // @formatter:off

    public static ActivityNavHome home() {
        return ActivityNavHome.getInstance();
    }

    public static ActivityNavChat chat() {
        return ActivityNavChat.getInstance();
    }

    public static ActivityNavUser user() {
        return ActivityNavUser.getInstance();
    }

    public static ActivityNavCar car() {
        return ActivityNavCar.getInstance();
    }

    public static ActivityNavCommon common() { return ActivityNavCommon.getInstance(); }

    public static ActivityNavPublicAccount publicAccount() { return ActivityNavPublicAccount.getInstance(); }

    // @formatter:on
}
