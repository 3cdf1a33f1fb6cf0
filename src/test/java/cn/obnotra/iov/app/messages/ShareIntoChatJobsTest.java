package cn.obnotra.iov.app.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.car.CarRealTimeDynamicShareActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.home.HomeScreens;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.report.DriveReportWebViewActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.report.ReportJobsTest;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;
import cn.obnotra.iov.app.webapi.ChatWebService;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing into a chat (or out by SMS) through the platform chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShareIntoChatJobsTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void aReceivedPhotoIsForwardedToAnotherRecentChat() throws Exception {
        String li = AppTests.signIn("13900002201", "小李");
        String zhao = AppTests.signIn("13900002202", "小赵");
        String wang = AppTests.signIn("13900002203", "老王");
        ChatJobs.befriend(li);
        ChatJobs.befriend(zhao);
        String liChat = ChatJobs.pairGroup(wang, li, "1");
        String zhaoChat = ChatJobs.pairGroup(wang, zhao, "1");
        ChatJobs.switchTo(zhao);
        ChatWebService.getInstance().sendMessage(false, zhao, "1", zhaoChat, "1", "{\"txt\":\"在吗\"}", null);
        ChatJobs.switchTo(li);
        Activity liSide = ChatJobs.openChat(ChatJobs.home(), liChat, "1");
        ChatJobs.clickText(liSide, "+");
        ChatJobs.clickText(liSide, "拍照");
        Intent chooser = shadowOf(liSide).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(liSide, 101))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(liSide).receiveResult(chooser, Activity.RESULT_OK, null);
        AppTests.waitFor(() -> ChatJobs.lastMessage(liChat) != null);

        ChatJobs.switchTo(wang);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        Activity chat = ChatJobs.openChat(home, liChat, "1");
        AppTests.idle(500);
        chat.findViewById(R.id.chat_img).performClick();
        Activity viewer = AppTests.next(chat);
        viewer.findViewById(R.id.func_btn).performClick();
        ChatJobs.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发");
        Activity choose = AppTests.next(viewer);
        assertTrue(choose instanceof SelectSharingPlatformActivity);
        ChatJobs.clickRow(choose, "小赵");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.idle(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        AppTests.waitFor(() -> "3".equals(ChatJobs.lastMessage(zhaoChat).get("type").getAsString()));
        // The forwarded copy is the same picture, uploaded again.
        assertTrue(ChatJobs.lastMessage(zhaoChat).get("message").getAsString().contains("\"w\":64,\"h\":48"));
    }

    @Test
    public void aTraceIsSharedIntoAChatAndByTextMessage() {
        String li = AppTests.signIn("13900002211", "小李");
        String wang = AppTests.signIn("13900002212", "老王");
        ChatJobs.befriend(li);
        String gid = ChatJobs.pairGroup(wang, li, "1");
        ChatJobs.switchTo(li);
        ChatWebService.getInstance().sendMessage(false, li, "1", gid, "1", "{\"txt\":\"路线发我\"}", null);
        ChatJobs.switchTo(wang);
        String cid = ChatJobs.addCar("粤B22011", "小白", null);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        SendTraceMessage.TraceStatics statics = new SendTraceMessage.TraceStatics();
        statics.mile = 12.4;
        statics.fuel = 1.1;
        statics.duration = 600;
        SendTraceMessage trace = new SendTraceMessage(TrackListActivity.StartType.CHAT_PERSON, 1716163200L,
                1716163800L, "T20240520-1", cid, statics, "南山", "福田");

        ActivityNav.common().startSelectSharingPlatfrom(home, trace, false, ((BaseActivity) home).getPageInfo());
        Activity choose = AppTests.next(home);
        ChatJobs.clickRow(choose, "小李");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("T20240520-1"));
        assertEquals("4", ChatJobs.lastMessage(gid).get("type").getAsString());

        ActivityNav.common().startSelectSharingPlatfrom(home, trace, false, ((BaseActivity) home).getPageInfo());
        Activity again = AppTests.next(home);
        again.findViewById(R.id.share_sms_bt).performClick();
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            Intent sms = shadowOf(again).peekNextStartedActivity();
            return sms != null && Intent.ACTION_SENDTO.equals(sms.getAction());
        });
        Intent sms = shadowOf(again).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("/appview/share?id="));
        assertTrue(sms.getStringExtra("sms_body").contains("从南山到福田"));
    }

    /**
     * 小李 wrote to 老王 first (their chat is a recent one); 老王 (with the car plate bound to din,
     * when given) is signed in. Returns {li, wang, gid}.
     */
    private static String[] recentChat(String liMobile, String wangMobile, String plate, String din) {
        String li = AppTests.signIn(liMobile, "小李");
        String wang = AppTests.signIn(wangMobile, "老王");
        ChatJobs.befriend(li);
        if (plate != null) {
            AppTests.addCar(plate, din);
        }
        String gid = ChatJobs.pairGroup(wang, li, "1");
        ChatJobs.switchTo(li);
        ChatWebService.getInstance().sendMessage(false, li, "1", gid, "1", "{\"txt\":\"在吗\"}", null);
        ChatJobs.switchTo(wang);
        return new String[] {li, wang, gid};
    }

    /** Picks 小李's chat on the platform chooser from opened and confirms. */
    private static void shareWithLi(Activity from) {
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Activity choose = AppTests.next(from);
        ChatJobs.clickRow(choose, "小李");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.idle(0);
    }

    /** 小李 signs in again, gets what was sent and opens the chat. */
    private static Activity liOpens(String[] u) {
        ChatJobs.switchTo(u[0]);
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[0]);
        return ChatJobs.openChat(home, u[2], "1");
    }

    @Test
    public void aNewsCardIsSharedIntoAChatAndOpensItsPage() {
        String[] u = recentChat("13922002201", "13922002202", null, null);
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[1]);
        MessageBody.NewsCard card = new MessageBody.NewsCard();
        card.from = 1;
        card.cnt = new java.util.ArrayList<MessageBody.NewsCard.CardData>();
        card.cnt.add(new MessageBody.NewsCard.CardData());
        card.cnt.get(0).id = "N22";
        card.cnt.get(0).title = "保养季";
        card.cnt.get(0).summary = "到店有礼";
        // as a news card received in a chat opens its page
        ActivityNav.chat().startCardNewsDetailAbleToShare(home, "保养季", WebViewUrl.getNewCardUrl("N22", 1), "到店有礼",
                card, ((BaseActivity) home).getPageInfo());
        Activity news = AppTests.next(home);
        news.findViewById(R.id.header_right_btn).performClick();
        shareWithLi(news);
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]).get("message").getAsString().contains("C10030201"));

        Activity chat = liOpens(u);
        ChatJobs.waitShown(chat, "到店有礼");
        ChatJobs.clickText(chat, "保养季");
        Activity page = AppTests.next(chat);
        assertTrue(String.valueOf(page), page instanceof ShareWebViewActivity);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.load_web_wv)).getLastLoadedUrl().contains("cardid=N22"));
    }

    @Test
    public void daysReportsAreSharedIntoAChatAndOpenFromTheirButtons() {
        String[] u = recentChat("13922002221", "13922002222", "粤B22023", "D1000001");
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[1]);
        String cid = KartorServer.store().carsOf(u[1]).get(0).cid;
        // the data file's report days (2024-05-20, 2013-01-15)
        long[] days = {1716134400000L, 1358222400000L};
        for (long day : days) {
            ActivityNav.car().startCarInform(home, cid, day, ReportActivity.DAY_VIEW, ((BaseActivity) home).getPageInfo());
            Activity report = AppTests.next(home);
            AppTests.waitFor(() -> report.findViewById(R.id.header_right_text).getVisibility() == View.VISIBLE);
            ReportJobsTest.loadedPage(report, day).findViewById(R.id.car_report_share).performClick();
            shareWithLi(report);
        }
        AppTests.waitFor(() -> KartorServer.store().messagesOf(u[2]).size() == 3);

        Activity chat = liOpens(u);
        for (long day : days) {
            String date = TimeUtils.getYYYYMMDDCN(day);
            View card = ChatJobs.waitShown(chat, "我让粤B22023把他" + date + "的用车报告分享给你。");
            ChatJobs.inRow(card, R.id.instruct_btn_left).performClick();
            Activity opened = AppTests.next(chat);
            assertTrue(String.valueOf(opened), opened instanceof DriveReportWebViewActivity);
            assertEquals(cid, IntentExtra.getCarId(opened.getIntent()));
            assertEquals(date, TimeUtils.getYYYYMMDDCN(IntentExtra.getShareTime(opened.getIntent())));
            assertEquals("Shared report", AppTests.pageTitle(shadowOf((WebView) opened.findViewById(R.id.load_web_wv)).getLastLoadedUrl()));
            // 小李 is not the report's owner: he cannot share it on
            assertEquals(View.GONE, opened.findViewById(R.id.header_right_btn).getVisibility());
        }
    }

    @Test
    public void aCarDynamicIsSharedIntoAChatAndTheFriendWatchesIt() {
        String[] u = recentChat("13922002211", "13922002212", "粤B22022", "D2200002");
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[1]);
        HomeScreens.card(home, "粤B22022").findViewById(R.id.home_list_item_car_dynamic).performClick();
        Activity live = AppTests.next(home);
        live.findViewById(R.id.header_right_btn).performClick();
        Activity time = AppTests.next(live);
        time.findViewById(R.id.track_share_time_send_btn).performClick();
        shareWithLi(time);
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]).get("message").getAsString().contains("10010022"));

        Activity chat = liOpens(u);
        ChatJobs.waitShown(chat, "给你看看粤B22022的实时动态。");
        chat.findViewById(R.id.chat_img).performClick();
        Activity watch = AppTests.next(chat);
        assertTrue(watch instanceof CarRealTimeDynamicShareActivity);
        ChatJobs.waitShown(watch, "实时动态");
    }
}
