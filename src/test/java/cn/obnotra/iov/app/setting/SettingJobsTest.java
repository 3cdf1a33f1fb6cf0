package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.ClearPatternActivity;
import cn.obnotra.iov.app.user.Screens;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: caches, chats, sign out, notifications, privacy, track password, invisibility. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Store.User server(String mobile) {
        return KartorServer.store().userByMobile(mobile);
    }

    /** "我" menu → 设置. */
    private static Activity settings(Activity home) {
        Screens.click(Screens.me(home), R.id.setting);
        Activity setting = AppTests.next(home);
        assertTrue(setting instanceof SettingActivity);
        return setting;
    }

    /** 设置 → 隐私. */
    private static Activity privacy(Activity home) {
        Activity setting = settings(home);
        Screens.click(setting, R.id.setting_privacy);
        Activity privacy = AppTests.next(setting);
        assertTrue(privacy instanceof PrivacyActivity);
        return privacy;
    }

    @Test
    public void clearingCacheAndChatsReportsDone() {
        Activity setting = settings(Screens.home("13914000301", "清理"));
        Screens.click(setting, R.id.setting_clean_temp_data);
        Screens.clickIn(Screens.sheet(), R.id.action_sheet_clean_btn);
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            return "清除成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // A chat with a message the user wrote.
        String uid = AppHelper.getInstance().getUserId();
        AppHelper.getInstance().getMessageController().addLocalSendTextMessage(uid, "9301", "1", "你好");
        assertEquals(1, DbHelperMessage.getGroupMessageList(uid, "9301").size());
        Screens.click(setting, R.id.setting_clean_chat_record);
        Screens.clickIn(Screens.sheet(), R.id.action_sheet_clean_btn);
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            return "清空成功".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(DbHelperMessage.getGroupMessageList(uid, "9301").isEmpty());
    }

    @Test
    public void signingOutEndsTheSessionAndOpensLogin() {
        Activity setting = settings(Screens.home("13914000302", "退出"));
        Screens.click(setting, R.id.setting_sign_out_btn);
        assertTrue(Screens.nextAfter(setting) instanceof LoginActivity);
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        assertNull(server("13914000302").sid);
    }

    @Test
    public void soundVibrateAndPushTypeAreSet() {
        Activity setting = settings(Screens.home("13914000303", "通知"));
        String uid = AppHelper.getInstance().getUserId();
        Screens.click(setting, R.id.setting_message);
        Activity news = AppTests.next(setting);
        assertTrue(((CheckBox) news.findViewById(R.id.setting_news_notification_switch_sound)).isChecked());
        Screens.click(news, R.id.setting_news_notification_switch_sound);
        Screens.click(news, R.id.setting_news_notification_switch_vibrate);
        assertFalse(SharedPreferencesUtils.getNotificationSoundSetting(RuntimeEnvironment.getApplication(), uid));
        assertTrue(SharedPreferencesUtils.getNotificationVibrateSetting(RuntimeEnvironment.getApplication(), uid));

        Screens.click(news, R.id.setting_news_notification_layout);
        Activity option = AppTests.next(news);
        assertTrue(option instanceof NewsNotificationOptionActivity);
        Screens.click(option, R.id.setting_news_option_close);
        AppTests.waitFor(option::isFinishing);
        assertEquals("0", server("13914000303").info.get("pushtype").getAsString());
        shadowOf(news).receiveResult(shadowOf(news).getNextStartedActivityForResult().intent,
                shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());
        assertTrue(AppTests.texts(news).toString(), AppTests.texts(news).contains(news.getString(R.string.new_message_push_type_close)));
    }

    @Test
    public void carMessagesAreSwitchedOffPerCar() {
        Activity setting = settings(Screens.homeWithCar("13914000304", "车消息", "渝A14304", false));
        Screens.click(setting, R.id.setting_message);
        Activity news = AppTests.next(setting);
        ListView cars = (ListView) news.findViewById(R.id.car_list_view);
        AppTests.waitFor(() -> AppTests.texts(news).contains("已开启"));
        shadowOf(cars).performItemClick(0);
        Activity car = Screens.nextAfter(news);
        assertTrue(car instanceof CarNewsNotificationSettingActivity);
        AppTests.waitFor(() -> AppTests.texts(car).contains("车辆提醒"));
        CheckBox overall = (CheckBox) car.findViewById(R.id.setting_news_notification_switch_notification);
        assertTrue(overall.isChecked());
        // Checking the box on load sends nothing; only the user's tap below sets the switch.
        Store.Car c = KartorServer.store().carsOf(server("13914000304").uid).get(0);
        long replied = System.currentTimeMillis() + 300;
        AppTests.waitFor(() -> System.currentTimeMillis() > replied);
        assertTrue(c.messageConfig.isEmpty());
        overall.performClick();
        AppTests.waitFor(() -> {
            AppTests.idle(50);
            return car.findViewById(R.id.setting_list_area).getVisibility() == View.GONE;
        });
        // the area hides once the server has taken the switch
        AppTests.waitFor(() -> !c.messageConfig.isEmpty()
                && Integer.valueOf(0).equals(c.messageConfig.values().iterator().next().get("CM0")));
        // the car's row follows the switch: off, then on again
        Screens.back(news);
        AppTests.waitFor(() -> AppTests.texts(news).contains("未开启消息通知"));
        overall.performClick();
        AppTests.waitFor(() -> Integer.valueOf(1).equals(c.messageConfig.values().iterator().next().get("CM0")));
        Screens.back(news);
        AppTests.waitFor(() -> AppTests.texts(news).contains("已开启"));
    }

    @Test
    public void privacySwitchesAreSaved() {
        Activity privacy = privacy(Screens.home("13914000305", "隐私"));
        CheckBox open = (CheckBox) privacy.findViewById(R.id.privacy_switch);
        CheckBox validate = (CheckBox) privacy.findViewById(R.id.privacy_friend_switch);
        assertTrue(open.isChecked());
        assertFalse(validate.isChecked());
        Screens.click(privacy, R.id.privacy_switch);
        AppTests.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server("13914000305").info.get("privacy").getAsString());
        ShadowToast.reset();
        Screens.click(privacy, R.id.privacy_friend_switch);
        AppTests.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server("13914000305").info.get("validate").getAsInt());
        // a stranger's request waits while the check is on; once it is off (2) the next is agreed
        String me = AppHelper.getInstance().getUserId();
        String stranger = askedBy("13914000315", me);
        assertTrue(server("13914000305").friendRequests.containsKey(stranger));
        assertFalse(server("13914000305").friends.containsKey(stranger));
        AppTests.logIn("13914000305");
        ShadowToast.reset();
        Screens.click(privacy, R.id.privacy_friend_switch);
        AppTests.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server("13914000305").info.get("validate").getAsInt());
        askedBy("13914000315", me);
        assertTrue(server("13914000305").friends.containsKey(stranger));
    }

    /** mobile, signed in on this phone, asks uid to be friends through the app's request. */
    private static String askedBy(String mobile, String uid) {
        AppHelper.getInstance().logout();
        String asker = server(mobile) == null ? AppTests.signIn(mobile, "陌生人") : AppTests.logIn(mobile);
        UserWebService.getInstance().addFriend(false, uid, null, null);
        return asker;
    }

    /** Drags a finger over the dots (0..8, row by row) of the pattern grid on screen. */
    private static void draw(Activity lock, int... dots) {
        ViewGroup container = (ViewGroup) lock.findViewById(R.id.lock_pattern_container);
        View grid = container.getChildAt(0);
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        assertTrue(cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (grid.getWidth() - cell * 3) / 2 + cell * (dots[i] % 3 + 0.5f);
            float y = (grid.getHeight() - cell * 3) / 2 + cell * (dots[i] / 3 + 0.5f);
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        AppTests.idle(0);
    }

    @Test
    public void trackPasswordIsSetThenClearedByDrawingIt() {
        Activity privacy = privacy(Screens.home("13914000306", "手势"));
        assertTrue(AppTests.texts(privacy).contains(privacy.getString(R.string.setting_pricacy_privacy_track_hint_close)));
        Screens.click(privacy, R.id.setting_privacy_layout);
        Activity create = AppTests.next(privacy);
        assertTrue(create instanceof LockPatternActivity);
        draw(create, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", Screens.text(create, R.id.lock_pattern_prompt_tv));
        draw(create, 0, 1, 2, 5, 8);
        draw(create, 0, 1, 2, 5, 8);
        assertTrue(create.isFinishing());
        shadowOf(privacy).receiveResult(shadowOf(privacy).getNextStartedActivityForResult().intent,
                shadowOf(create).getResultCode(), null);
        assertTrue(AppTests.texts(privacy).contains(privacy.getString(R.string.setting_pricacy_privacy_track_hint_open)));

        Screens.click(privacy, R.id.setting_privacy_layout);
        Activity compare = AppTests.next(privacy);
        draw(compare, 0, 1, 2, 5);
        assertEquals("手势密码错误，请重新绘制", Screens.text(compare, R.id.lock_pattern_prompt_tv));
        draw(compare, 0, 1, 2, 5, 8);
        assertEquals("手势密码已关闭", ShadowToast.getTextOfLatestToast());
        Screens.back(privacy);
        assertTrue(AppTests.texts(privacy).contains(privacy.getString(R.string.setting_pricacy_privacy_track_hint_close)));
    }

    @Test
    public void forgottenTrackPasswordIsClearedWithTheLoginPassword() {
        Activity privacy = privacy(Screens.home("13914000307", "忘记"));
        server("13914000307").password = DigestUtils.md5Hex("login307");
        Screens.click(privacy, R.id.setting_privacy_layout);
        Activity create = AppTests.next(privacy);
        draw(create, 6, 7, 8, 5);
        draw(create, 6, 7, 8, 5);
        Screens.back(privacy);
        Screens.click(privacy, R.id.setting_privacy_layout);
        Activity compare = AppTests.next(privacy);
        Screens.click(compare, R.id.lock_pattern_forget_tv);
        Activity clear = AppTests.next(compare);
        assertTrue(clear instanceof ClearPatternActivity);
        Screens.type(clear, R.id.clear_pattern_login_password_input, "wrong307");
        Screens.click(clear, R.id.clear_pattern_save_btn);
        AppTests.waitFor(() -> "清除失败".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(clear, R.id.clear_pattern_login_password_input, "login307");
        Screens.click(clear, R.id.clear_pattern_save_btn);
        AppTests.waitFor(clear::isFinishing);
        shadowOf(compare).receiveResult(shadowOf(compare).getNextStartedActivityForResult().intent,
                shadowOf(clear).getResultCode(), null);
        assertTrue(compare.isFinishing());
        Screens.back(privacy);
        assertTrue(AppTests.texts(privacy).contains(privacy.getString(R.string.setting_pricacy_privacy_track_hint_close)));
    }

    @Test
    public void carGoesInvisibleForTheChosenTime() {
        Activity privacy = privacy(Screens.homeWithCar("13914000308", "隐身", "渝A14308", true));
        Screens.click(privacy, R.id.setting_invisibility_layout);
        Activity time = AppTests.next(privacy);
        assertTrue(time instanceof InvisibilitySelectTimeActivity);
        Screens.click(time, R.id.track_share_time_star_btn);
        Activity back = Screens.nextAfter(time);
        assertEquals("隐身成功", ShadowToast.getTextOfLatestToast());
        assertTrue(back instanceof PrivacyActivity);
        long until = Long.parseLong(KartorServer.store().carsOf(server("13914000308").uid).get(0).info.get("hidden_until").getAsString());
        assertEquals(System.currentTimeMillis() / 1000 + 45 * 60, until, 60);
    }
}
