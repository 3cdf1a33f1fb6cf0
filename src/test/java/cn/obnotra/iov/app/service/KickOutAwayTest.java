package cn.obnotra.iov.app.service;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import kartor.server.KartorServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kick-out only while a screen of the app is up: a stale session seen in the background waits for the user's return. */
@RunWith(RobolectricTestRunner.class)
public class KickOutAwayTest {

    @Test
    public void aStaleSessionSeenWhileAwayIsHandledOnComingBack() {
        String me = AppTests.signIn("13900190082", "离开");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        KartorServer.signInElsewhere(me, "平板");
        home.pause().stop(); // its background check goes out with the old session
        AppTests.waitFor(() -> KartorServer.refusedRequests(me) > 0);
        AppTests.idle(1000);
        assertTrue(AppHelper.getInstance().existLoggedInAccount());

        home.restart().resume();
        AppTests.waitFor(() -> {
            AppTests.idle(0);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getMessage().toString().contains("平板");
        });
    }
}
