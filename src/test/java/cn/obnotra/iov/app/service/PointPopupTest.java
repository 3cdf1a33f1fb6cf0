package cn.obnotra.iov.app.service;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Point popups: asked for on entering the foreground, shown as a page over the screen, handed out once. */
@RunWith(RobolectricTestRunner.class)
public class PointPopupTest {

    @Test
    public void aPointPopupShowsItsPageOnEnteringTheForegroundOnce() {
        String me = AppTests.signIn("13900190032", "积分");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        home.pause().stop();
        KartorServer.addPointPopup(me, "{\"cnt\":{\"html\":\"<p>签到成功，积分+5</p>\",\"type\":\"1\"},"
                + "\"button\":[{\"title\":\"好的\",\"operate\":\"G0001001\"}]}");
        home.restart().resume();
        ActivityController<NotifyActivity> notice = PopupTest.notice(home.get());
        WebView page = (WebView) notice.get().findViewById(R.id.dialog_web);
        // the card is 300dp wide, as the pop-up's layout has it
        assertEquals((int) (300 * page.getResources().getDisplayMetrics().density + 0.5f), notice.get().findViewById(R.id.notify_fixed_layout).getWidth());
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
}
