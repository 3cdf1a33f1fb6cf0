package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Popups: a popup or point message that arrives while a screen is resumed opens the notice screen over it. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    /**
     * Robolectric never closes the screens of earlier tests, so they would still listen for popups
     * and claim them; they stop listening here, and no popup counts as open.
     */
    @Before
    public void forgetTheScreensOfEarlierTests() throws Exception {
        Field listeners = PopupMessageNotificationManager.class.getDeclaredField("mMessageChangeListeners");
        listeners.setAccessible(true);
        ((Set<?>) listeners.get(PopupMessageNotificationManager.getInstance(RuntimeEnvironment.getApplication()))).clear();
        AppHelper.getInstance().getPopupMsgData().clearPopupTag();
    }

    /** Waits until the screen opens the notice screen, and shows that as the system would. */
    private static ActivityController<NotifyActivity> notice(Activity over) {
        AppTests.waitFor(() -> {
            AppTests.idle(0);
            return shadowOf(over).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(over).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NotifyActivity.class, intent).setup();
    }

    @Test
    public void aPopupOpensTheNoticeScreenWhichClosesWithItsButton() {
        String me = AppTests.signIn("13900190031", "弹窗");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        AppTests.runServices();
        AppTests.waitFor(() -> KartorServer.cmdConnections(me) == 1);

        KartorServer.addPopup(me, "94", "1", "S1", "{\"title\":\"保养提醒\",\"txt\":\"您的爱车该保养了\"}");
        NewMessageTest.runServicesWhenStarted();
        ActivityController<NotifyActivity> notice = notice(home.get());
        assertTrue(AppTests.texts(notice.get()).toString(),
                AppTests.texts(notice.get()).containsAll(Arrays.asList("保养提醒", "您的爱车该保养了", "知道了")));
        assertTrue(KartorServer.store().user(me).popups.isEmpty());
        notice.get().onBackPressed(); // Back doesn't put it away
        assertTrue(!notice.get().isFinishing());

        NewMessageTest.withText(notice.get().getWindow().getDecorView(), "知道了").performClick();
        AppTests.idle(500);
        assertTrue(notice.get().isFinishing());
    }

    @Test
    public void aPointPopupShowsItsPageOnEnteringTheForegroundOnce() {
        String me = AppTests.signIn("13900190032", "积分");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        home.pause().stop();
        KartorServer.addPointPopup(me, "{\"cnt\":{\"html\":\"<p>签到成功，积分+5</p>\",\"type\":\"1\"},"
                + "\"button\":[{\"title\":\"好的\",\"operate\":\"G0001001\"}]}");
        home.restart().resume();
        ActivityController<NotifyActivity> notice = notice(home.get());
        WebView page = (WebView) notice.get().findViewById(R.id.dialog_web);
        assertEquals("<p>签到成功，积分+5</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        NewMessageTest.withText(notice.get().getWindow().getDecorView(), "好的").performClick();
        AppTests.idle(500);
        assertTrue(notice.get().isFinishing());
        notice.pause().stop().destroy();

        home.pause().stop();
        home.restart().resume();
        AppTests.waitFor(() -> KartorServer.store().user(me).points.isEmpty());
        AppTests.idle(1000);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void aPopupThatCameWhileAwayOpensOnComingBack() {
        String me = AppTests.signIn("13900190033", "回来");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        home.pause().stop();
        KartorServer.addPopup(me, "94", "1", "S1", "{\"title\":\"违章提醒\",\"txt\":\"新增一条违章\"}");

        home.restart().resume();
        AppTests.runServices();
        assertTrue(AppTests.texts(notice(home.get()).get()).contains("新增一条违章"));
    }
}
