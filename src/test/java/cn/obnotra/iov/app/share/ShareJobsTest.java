package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.SendLinkMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.Screens;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a page to a chat, by SMS or to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private static final String URL = "http://appview.service.example:6002/appview/news/1";

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    /** The share screen a web page's share button opens. */
    private static Activity share(Activity home) {
        ActivityNav.common().startSelectSharingPlatfrom(home,
                new SendLinkMsg("驾图活动", URL, ShareWXFriendsUtils.WeiXinShareType.MSG_LINK), false,
                ((BaseActivity) home).getPageInfo());
        Activity share = AppTests.next(home);
        assertTrue(share instanceof SelectSharingPlatformActivity);
        return share;
    }

    @Test
    public void pageIsSharedToARecentChat() {
        AppHelper.getInstance().logout();
        String friend = AppTests.signIn("13914000601", "好友甲");
        Activity home = Screens.home("13914000602", "分享者");
        Store.User me = KartorServer.store().userByMobile("13914000602");
        // The friend wrote first: the chat is among the recent ones.
        KartorServer.sendChat(friend, me.uid, "1", "{\"txt\":\"在吗\"}");
        AppTests.pullMessages();
        // The app fetches the new chat's members (the friend's name) in the background.
        AppTests.waitFor(() -> {
            AppTests.runServices();
            AppTests.idle(100);
            return "好友甲".equals(AppHelper.getInstance().getUserInfoData().getUserInfo(me.uid, friend).getNickname());
        });
        String gid = null;
        for (Store.Group g : KartorServer.store().groupsOf(me.uid)) {
            gid = "1".equals(g.gtype) ? g.gid : gid;
        }
        final String chat = gid;

        Activity share = share(home);
        assertTrue(AppTests.texts(share).toString(), AppTests.texts(share).contains("好友甲"));
        ListView recent = (ListView) share.findViewById(R.id.recent_chat_person_list);
        shadowOf(recent).performItemClick(recent.getHeaderViewsCount());
        AlertDialog confirm = Screens.dialog();
        assertEquals("好友甲", Screens.message(confirm));
        Screens.positive(confirm);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        AppTests.waitFor(() -> {
            for (JsonObject m : KartorServer.store().messagesOf(chat)) {
                if (m.toString().contains("appview/news/1")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void pageIsSharedBySmsAndToWeChat() {
        Activity share = share(Screens.home("13914000603", "短信分享"));
        Screens.click(share, R.id.share_sms_bt);
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("驾图活动" + URL, sms.getStringExtra("sms_body"));

        // WeChat is on the phone: the text goes to its share screen.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wx);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(wx, new IntentFilter(Intent.ACTION_SEND));
        Screens.click(share, R.id.share_weixin_group_bt);
        Intent weixin = shadowOf(share).getNextStartedActivity();
        assertEquals(wx, weixin.getComponent());
        assertEquals("驾图活动\nservice.example\n" + URL, weixin.getStringExtra(Intent.EXTRA_TEXT));
    }
}
