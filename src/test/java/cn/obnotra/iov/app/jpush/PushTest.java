package cn.obnotra.iov.app.jpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.cstonline.kartor3.R;
import cn.jpush.android.api.JPushInterface;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.setting.NewsNotificationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: JPush hands the app a custom message, which becomes a notification while the app is away. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** What JPush's service broadcasts for a custom message. */
    private void push(String message, String extras) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "")
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        AppTests.idle(0);
    }

    @Test
    public void aPushWhileTheAppIsAwayShowsANotificationThatOpensTheApp() throws Exception {
        AppTests.signIn("13900190021", "推送");
        push("老李：晚上一起吃饭", "{\"sound\":\"default\"}");

        Notification n = shadowOf(nm).getNotification(0x65);
        assertNotNull(n);
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        assertEquals("老李：晚上一起吃饭", shadowOf(n).getContentText().toString());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));

        assertTrue(shadowOf(n.contentIntent).isImmutable());
        n.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void noNotificationWhileTheAppIsOnScreen() {
        AppTests.signIn("13900190022", "在前台");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        push("老李：在吗", "{}");
        assertNull(shadowOf(nm).getNotification(0x65));

        home.pause().stop();
        push("老李：在吗", "{}");
        assertNotNull(shadowOf(nm).getNotification(0x65));

        // coming back to the app clears it
        home.restart().resume();
        assertNull(shadowOf(nm).getNotification(0x65));
    }

    @Test
    public void theUsersSoundAndVibrationSettingsDecide() {
        AppTests.signIn("13900190023", "静音");
        ActivityController<NewsNotificationActivity> settings =
                org.robolectric.Robolectric.buildActivity(NewsNotificationActivity.class).setup();
        settings.get().findViewById(R.id.setting_news_notification_switch_sound).performClick();
        settings.get().findViewById(R.id.setting_news_notification_switch_vibrate).performClick();
        settings.pause().stop().destroy();

        push("老李：在吗", "{}");
        NotificationChannel channel = nm.getNotificationChannel(shadowOf(nm).getNotification(0x65).getChannelId());
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());

        // a sound the app has no raw resource for leaves the user's setting in force
        push("老李：在吗", "{\"sound\":\"ding.mp3\"}");
        channel = nm.getNotificationChannel(shadowOf(nm).getNotification(0x65).getChannelId());
        assertNull(String.valueOf(channel.getSound()), channel.getSound());
    }
}
