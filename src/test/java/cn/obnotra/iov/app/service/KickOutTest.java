package cn.obnotra.iov.app.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Kick-out: after the account signs in on another phone, the app's next request shows why, then
 * logs out. (The login screen is started from the application the app's singletons keep, which is
 * the first test's in a JVM: this class holds one test.)
 */
@RunWith(RobolectricTestRunner.class)
public class KickOutTest {

    @Test
    public void signingInElsewhereShowsTheNoticeThenTheLoginScreen() {
        String me = AppTests.signIn("13900190081", "被踢");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        AppTests.runServices();

        KartorServer.signInElsewhere(me, "另一台手机");
        AppTests.idle(60 * 1000); // the next scheduled pull goes out with the old session
        AppTests.waitFor(() -> {
            AppTests.runServices();
            AppTests.idle(0);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing();
        });
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(notice).getMessage().toString(), shadowOf(notice).getMessage().toString()
                .startsWith("Your account signed in on another device (另一台手机)"));

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(0);
        assertFalse(notice.isShowing());
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
