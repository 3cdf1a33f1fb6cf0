package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.TrackPrivateDeclareActivity;
import cn.obnotra.iov.app.car.track.TrackRealTimeActivity;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.home.MainActivity;
import kartor.server.KartorServer;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trips behind the privacy declaration or the gesture password, one trip, a driving event. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    @Test
    public void tripsBehindAGesturePassword() {
        MainActivity home = CarTests.homeWithCar("13815000061", "渝A15061", true);
        moreMenu(home, 0);
        // the first time the menu says what the trips are for, then the privacy declaration
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TrackPrivateDeclareActivity declare = CarTests.open(home);
        CarTests.click(declare, R.id.set_pwd);
        LockPatternActivity create = CarTests.open(declare);
        draw(create, 0, 1, 2, 5);
        assertTrue(AppTests.texts(create).contains("请再次绘制手势密码"));
        draw(create, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        TrackListActivity list = CarTests.open(create);
        assertEquals(Arrays.asList("2024", "05-20", "1 Central Plaza, Sample City", "(00:00)",
                "2 Service Street, Sample City", "(00:10)", "总里程: 12.4 公里", "行驶时长: 10 分钟"),
                CarTests.texts(CarTests.row(list.findViewById(R.id.track_rule_list), 0)));
        assertEquals("05月20日", ((android.widget.TextView) list.findViewById(R.id.date_picker_btn)).getText().toString());

        moreMenu(home, 0);
        LockPatternActivity compare = CarTests.open(home);
        draw(compare, 0, 1, 2);
        assertTrue(AppTests.texts(compare).contains("手势密码错误，请重新绘制"));
        draw(compare, 0, 1, 2, 5);
        assertTrue(CarTests.open(compare) instanceof TrackListActivity);
    }

    @Test
    public void oneTripInDetailSharedOnWeChat() {
        TrackDetailActivity trip = openTrip("13815000062", "渝A15062");
        // the trip's places and times, mileage, fuel use and duration; the owner may trim it
        assertEquals(Arrays.asList("Central Plaza", "(00:00)", "Service Street", "(00:10)", "12.4", "8.9", "00:10:00"),
                AppTests.texts(trip).subList(2, 9));
        assertTrue(trip.findViewById(R.id.track_range_bar_ll).isShown());
        CarTests.click(trip, R.id.head_detail_btn);
        SelectSharingPlatformActivity platform = CarTests.open(trip);
        CarTests.click(platform, R.id.share_weixin_friends_bt);
        // the link the server made for this stretch of road goes to WeChat with its places
        AppTests.waitFor(() -> shadowOf(platform).peekNextStartedActivity() != null);
        String text = shadowOf(platform).getNextStartedActivity().getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("驾图指路\n这是从Central Plaza到Service Street的行驶轨迹,请查看。\nhttp://"));
        assertEquals("Shared track", AppTests.pageTitle(text.substring(text.indexOf("http://"))));
    }

    @Test
    public void aTripTrimmedToItsSecondHalf() {
        TrackDetailActivity trip = openTrip("13815000065", "渝A15065");
        // the start thumb dragged from the start to the middle of the bar
        View bar = trip.findViewById(R.id.track_range_bar);
        assertTrue(bar.isShown());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // the range's first and last points (00:05 and 00:10), their places (looked up anew) and the
        // server's figures for it
        List<String> trimmed = Arrays.asList("Service Street", "(00:05)", "Service Street", "(00:10)", "6.2", "8.9", "00:05:00");
        CarTests.await(() -> AppTests.texts(trip).containsAll(Arrays.asList("(00:05)", "00:05:00"))
                && AppTests.texts(trip).subList(2, 9).equals(trimmed));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void tripsFromTheCarChatDeletedAndOneWithItsEvents() {
        ChatJobs.setUpPhone();
        String me = AppTests.signIn("13815000063", "车主063");
        CarTests.freeDevice();
        String cid = ChatJobs.addCar("渝A15063", "小绿", CarTests.DEVICE);
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小绿").getText().toString());
        Activity chat = CarTests.open(home);
        ChatJobs.clickRow(chat, "历史轨迹");
        AppTests.waitFor(() -> cid.equals(ChatJobs.lastMessage(ChatJobs.lastGroupOf(me)).get("mid").getAsString()));
        ChatJobs.receive(me);
        TextView answer = ChatJobs.waitShown(chat, "这是小绿的行车记录");
        CarTests.tap(ChatJobs.inRow(answer, R.id.chat_img));
        TrackPrivateDeclareActivity declare = CarTests.open(chat);
        CarTests.click(declare, R.id.enter_track_now);
        TrackListActivity list = CarTests.open(declare);
        View rows = list.findViewById(R.id.track_rule_list);
        CarTests.row(rows, 0);

        // one trip: the driving events of the trip are asked for as well
        tapTrip(list, "1 Central Plaza, Sample City");
        TrackDetailActivity trip = CarTests.open(list);
        CarTests.await(() -> AppTests.texts(trip).contains("Service Street"));
        assertTrue(trip.findViewById(R.id.circle_chat_map_btn).isShown());
        assertTrue(!trip.findViewById(R.id.track_range_bar_ll).isShown());
        CarTests.tap(trip.findViewById(R.id.circle_chat_map_btn));
        assertTrue(trip.findViewById(R.id.track_range_bar_ll).isShown());
        trip.onBackPressed();
        assertTrue(!trip.findViewById(R.id.track_range_bar_ll).isShown());
        trip.finish();

        // edit mode: the trip deleted
        CarTests.click(list, R.id.header_right_text);
        CarTests.tap(CarTests.row(rows, 0).findViewById(R.id.del_btn));
        AppTests.waitFor(() -> KartorServer.store().car(cid).deletedTracks.contains("T20240520-1"));
        AppTests.waitFor(() -> {
            AppTests.idle(50);
            return AppTests.texts(list).contains("您目前暂无轨迹");
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aDrivingEventTheCarReportsShownOnItsTrip() {
        ChatJobs.setUpPhone();
        CarTests.freeDevice();
        // the ended trip it happened on, with the event's pop-up, whichever of points and events comes first
        TrackDetailActivity trip = CarTests.open(drivingEvent("13815000064", CarTests.DEVICE, "E1"));
        CarTests.await(() -> AppTests.texts(trip).contains("00:03 Rapid acceleration"));
        CarTests.await(() -> AppTests.texts(trip).contains("Service Street"));
        assertTrue(AppTests.texts(trip).contains("驾驶行为"));
        // on a trip under way: the live track
        assertEquals(TrackRealTimeActivity.class, CarTests.open(drivingEvent("13815000067", "D1000013", "E13")).getClass());
    }

    /** The car on din reports event to its owner mobile, who taps the card's 查看 in its chat. */
    private static Activity drivingEvent(String mobile, String din, String event) {
        String me = AppTests.signIn(mobile, "车主" + mobile.substring(8));
        String cid = ChatJobs.addCar("渝A15" + mobile.substring(8), "小紫", din);
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小紫").getText().toString());
        Activity chat = CarTests.open(home);
        assertTrue(KartorServer.reportDrivingEvent(cid, event));
        ChatJobs.receive(me);
        ChatJobs.waitShown(chat, "驾驶行为提醒");
        ChatJobs.clickText(chat, "查看");
        return chat;
    }

    /** Signs in with a car on the sample device and opens its trip from the trip list; its places shown. */
    static TrackDetailActivity openTrip(String mobile, String plate) {
        MainActivity home = CarTests.homeWithCar(mobile, plate, true);
        moreMenu(home, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TrackPrivateDeclareActivity declare = CarTests.open(home);
        CarTests.click(declare, R.id.enter_track_now);
        TrackListActivity list = CarTests.open(declare);
        tapTrip(list, "1 Central Plaza, Sample City");
        TrackDetailActivity trip = CarTests.open(list);
        CarTests.await(() -> AppTests.texts(trip).contains("Service Street"));
        return trip;
    }

    /** Taps the row of the trip list that shows place, at the position the list gives it. */
    static void tapTrip(TrackListActivity list, String place) {
        View view = list.findViewById(R.id.track_rule_list);
        ChatJobs.clickRowIn(list, ((com.handmark.pulltorefresh.library.PullToRefreshListView) view).getRefreshListView(), place);
    }

    /** Taps the item of the home car card's "more" menu. */
    static void moreMenu(MainActivity home, int item) {
        CarTests.tap(CarTests.homeCard(home, R.id.home_list_item_car_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = CarTests.find(menu.getContentView(), ListView.class);
        CarTests.tap(CarTests.row(items, item).findViewById(R.id.car_function_more_item_layout));
    }

    /** Draws a pattern through the dots (0..8, row by row) of the gesture screen's 3x3 grid. */
    static void draw(Activity lock, int... dots) {
        View grid = ((ViewGroup) lock.findViewById(R.id.lock_pattern_container)).getChildAt(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = 50 + 100 * (dots[i] % 3);
            float y = 50 + 100 * (dots[i] / 3);
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            grid.dispatchTouchEvent(e);
            if (i == dots.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        AppTests.idle(0);
    }
}
