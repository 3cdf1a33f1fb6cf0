package cn.obnotra.iov.app.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Shares to WeChat through WeChat's own share screens: one for a chat with a friend, one for the
 * friend circle ("moments").
 */
public final class ShareWXFriendsUtils {

    /** What is being shared. */
    public enum WeiXinShareType {
        CAR_DYNAMIC,
        DRIVE_REPORT,
        HISTORY_TRACE,
        MSG_LINK,
        NEWS_CARD,
        PICK_UP_PERSON,
        PK_AVER_SPEED,
        PK_COMFORT,
        PK_DRIVE_TIME,
        PK_FUEL,
        PK_MILLEAGE,
        RANK_ALL,
        RANK_AVER_SPEED,
        RANK_COMFORT,
        RANK_DRIVE_TIME,
        RANK_FUEL,
        RANK_MILLEAGE,
        REAL_TIME_TRACE,
        SHOW_WAY
    }

    static final String WEIXIN_PACKAGE = "com.tencent.mm";
    static final String WEIXIN_SHARE_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String WEIXIN_SHARE_CIRCLE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Whether WeChat is there to share to.
     */
    public static boolean regToWx(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends title, description and link as one text to a WeChat friend or to the friend circle;
     * blank parts are left out.
     */
    public static void handShareContent(Context context, String title, String url, String description,
                                        boolean isFriendCircle, WeiXinShareType type) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (MyTextUtils.isNotBlank(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = createShareIntent(isFriendCircle);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("Kdescription", text.toString());
        startShare(context, intent);
    }

    static Intent createShareIntent(boolean isFriendCircle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WEIXIN_PACKAGE,
                isFriendCircle ? WEIXIN_SHARE_CIRCLE_UI : WEIXIN_SHARE_FRIEND_UI));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    static void startShare(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "您还没有安装微信");
        } catch (Exception e) {
            ToastUtils.show(context, "分享到微信失败");
        }
    }
}
