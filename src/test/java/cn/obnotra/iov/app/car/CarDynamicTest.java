package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.dynamic.CarDynamicActivity;
import cn.obnotra.iov.app.car.track.TrackShareTimeSelectActivity;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.car.dynamic.SelectTimeForShareActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRealTimeTraceShareToWeiXinUrlTask.BodyJO;
import cn.obnotra.iov.app.webapi.task.GetRealTimeTraceShareToWeiXinUrlTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetRealTimeTraceShareToWeiXinUrlTask.ResJO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live car view, sharing it, and opening a shared dynamic or track from a chat. */
@RunWith(RobolectricTestRunner.class)
public class CarDynamicTest {

    @Test
    public void liveCarViewSharedBySms() {
        MainActivity home = CarTests.homeWithCar("13815000051", "渝A15051", true);
        CarTests.tap(CarTests.homeCard(home, R.id.home_list_item_car_dynamic));
        CarDynamicActivity live = CarTests.open(home);
        CarTests.await(() -> AppTests.texts(live).contains("实时动态"));
        // parked: the total mileage, no trip time, the fuel use per 100 km
        assertTrue(AppTests.texts(live).toString(), AppTests.texts(live).containsAll(Arrays.asList("12034", "00:00:00", "8.9")));

        CarTests.click(live, R.id.header_right_btn);
        SelectTimeForShareActivity time = CarTests.open(live);
        assertTrue(AppTests.texts(time).contains("45分钟"));
        CarTests.click(time, R.id.track_share_time_send_btn);
        CarTests.await(() -> shadowOf(time).peekNextStartedActivity() != null);
        SelectSharingPlatformActivity platform = CarTests.open(time);
        CarTests.click(platform, R.id.share_sms_bt);
        Intent sms = shadowOf(platform).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("这是我接下来的车动态，请查看。http://"));
        // the link opens the car dynamic the server shares
        assertEquals("Shared dynamic", AppTests.pageTitle(body.substring(body.indexOf("http://"))));
    }

    @Test
    public void pickUpSomeoneWithTheRealTimeTrackOnWeChat() {
        MainActivity home = CarTests.homeWithCar("13815000052", "渝A15052", true);
        CarTests.tap(CarTests.homeCard(home, R.id.home_list_item_car_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = CarTests.find(menu.getContentView(), ListView.class);
        CarTests.tap(CarTests.row(items, 1).findViewById(R.id.car_function_more_item_layout));
        SelectTimeForShareActivity time = CarTests.open(home);
        assertTrue(AppTests.texts(time).toString(), AppTests.texts(time).contains("45分钟"));
        CarTests.click(time, R.id.track_share_time_send_btn);
        CarTests.await(() -> shadowOf(time).peekNextStartedActivity() != null);
        SelectSharingPlatformActivity platform = CarTests.open(time);
        CarTests.click(platform, R.id.share_weixin_friends_bt);
        Intent wechat = shadowOf(platform).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        String text = wechat.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("驾图接人\n我现在过来接你"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void realTimeTrackSharedInAChatAndOpenedByTheFriend() {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        String friend = AppTests.signIn("13815000054", "小刘");
        String me = AppTests.signIn("13815000053", "车主053");
        CarTests.freeDevice();
        String cid = AppTests.addCar("渝A15053", CarTests.DEVICE);
        ChatJobs.befriend(friend);
        String gid = ChatJobs.pairGroup(me, friend, "1");
        ChatJobs.switchTo(friend);
        ChatWebService.getInstance().sendMessage(false, friend, "1", gid, "1", "{\"txt\":\"你到哪了\"}", null);
        ChatJobs.switchTo(me);

        // my side: the chat's more panel, the real-time track for 45 minutes
        Activity home = ChatJobs.home();
        ChatJobs.receive(me);
        ChatJobs.waitShown(home, "你到哪了");
        ChatJobs.clickText(home, "你到哪了");
        Activity chat = CarTests.open(home);
        CarTests.click(chat, R.id.chat_more_type_btn);
        CarTests.clickText(chat.getWindow().getDecorView(), "渝A15053");
        CarTests.click(chat, R.id.choose_more_type_msg_track_real_time);
        TrackShareTimeSelectActivity time = CarTests.open(chat);
        CarTests.click(time, R.id.track_share_time_send_btn);
        AppTests.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(time.isFinishing());
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("10010021"));

        // the friend's side: the message in the chat opens the live track
        ChatJobs.switchTo(friend);
        Activity friendHome = ChatJobs.home();
        ChatJobs.receive(friend);
        ChatJobs.waitShown(friendHome, "我在和你共享渝A15053的实时轨迹。");
        ChatJobs.clickText(friendHome, "我在和你共享渝A15053的实时轨迹。");
        Activity friendChat = CarTests.open(friendHome);
        ChatJobs.waitShown(friendChat, "我在和你共享渝A15053的实时轨迹。");
        CarTests.tap(friendChat.findViewById(R.id.chat_img));
        CarRealTimeDynamicShareActivity track = CarTests.open(friendChat);
        // live for the 45 minutes shared: the parked car's mileage and fuel use, the time left
        CarTests.await(() -> AppTests.texts(track).contains("(已熄火)"));
        assertTrue(AppTests.texts(track).toString(), AppTests.texts(track).containsAll(Arrays.asList(
                "实时轨迹", "12034", "8.9")));
        assertTrue(AppTests.texts(track).toString(), AppTests.texts(track).stream().anyMatch(t -> t.startsWith("44:")));
        // only the owner shares it on
        assertFalse(track.findViewById(R.id.header_right_btn).isShown());

        // a share whose time is over (the sample trip's): the trip it covered, no longer live
        ChatJobs.switchTo(me);
        String[] past = new String[1];
        ChatWebService.getInstance().getShareToWeiXinUrl(false, cid, 1716163200L, 1716163800L,
                new MyAppServerTaskCallback<QueryParams, BodyJO, ResJO>() {
                    @Override
                    public void onSuccess(QueryParams q, BodyJO b, ResJO r) {
                        past[0] = r.result.id;
                    }

                    @Override
                    public void onFailure(QueryParams q, BodyJO b, ResJO r) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
        ChatJobs.switchTo(friend);
        Intent intent = new Intent(track.getIntent());
        IntentExtra.setShareId(intent, past[0]);
        IntentExtra.setTraceStartTime(intent, 1716163200L);
        IntentExtra.setTraceEndTime(intent, 1716163800L);
        Activity ended = Robolectric.buildActivity(CarRealTimeDynamicShareActivity.class, intent).setup().get();
        CarTests.await(() -> AppTests.texts(ended).contains("00:10:00"));
        assertTrue(AppTests.texts(ended).toString(), AppTests.texts(ended).containsAll(Arrays.asList("12.4", "8.9")));
    }
}
