package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Popups: a popup that arrives while a screen is resumed opens the notice screen over it. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    /** Waits until the screen opens the notice screen, and shows that as the system would. */
    static ActivityController<NotifyActivity> notice(Activity over) {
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
        NewMessageTest.runServicesWhenStarted(me);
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
}
