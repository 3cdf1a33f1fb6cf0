package cn.obnotra.iov.app.service;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check: on entering the app, a newer release is offered in a dialog; a forced one can't be put off. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void withdrawTheRelease() {
        KartorServer.publishVersion(null, null, null, null);
    }

    /** The shown dialogs that offer a release. */
    private static List<Dialog> updateDialogs() {
        List<Dialog> found = new ArrayList<Dialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (NewMessageTest.withText(d.getWindow().getDecorView(), "发现新版本") != null) {
                found.add(d);
            }
        }
        return found;
    }

    private static Dialog updateDialog() {
        AppTests.waitFor(() -> {
            AppTests.idle(0);
            return updateDialogs().size() == 1 && updateDialogs().get(0).isShowing();
        });
        return updateDialogs().get(0);
    }

    /**
     * Lets every request the app has sent be answered and the replies run. The app checks for a
     * release twice on entering (home's start and the foreground hook); a check still unanswered
     * when a test moves on shows its dialog later: after the dialog state was reset, or in the
     * next test, whose own offer it then stands in for.
     */
    private static void answered() {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncHttpClientFactory.create(true).getThreadPool();
        AppTests.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        AppTests.idle(0);
    }

    private static View button(Dialog dialog, String text) {
        return NewMessageTest.withText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void aNewReleaseIsOfferedAndPuttingItOffIsRemembered() {
        AppTests.startServer();
        KartorServer.publishVersion("1.1.0", "0", "http://resource.service.example:6001/kartor.apk", "修复了一些问题");
        AppTests.signIn("13900190051", "升级");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        Dialog dialog = updateDialog();
        assertNotNull(button(dialog, "修复了一些问题"));
        assertNotNull(button(dialog, "立即更新"));

        button(dialog, "稍后再说").performClick();
        assertFalse(dialog.isShowing());
        home.pause().stop();
        home.restart().resume();
        answered();
        assertEquals(1, updateDialogs().size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        AppTests.startServer();
        KartorServer.publishVersion("2.0.0", "1.1", "http://resource.service.example:6001/kartor.apk", "旧版本已停用");
        AppTests.signIn("13900190052", "强制");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        Dialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.getWindow().findViewById(R.id.alert_dialog_right_btn).getVisibility());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        button(dialog, "立即更新").performClick();
        assertTrue(dialog.isShowing());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getDataString(), view.getDataString().startsWith("http://resource.service.example:6001/kartor.apk?ts="));
        // the user left for the download; the app's dialog state is reset for later tests, once
        // no check is left to show another
        answered();
        dialog.dismiss();
        AppTests.idle(0);
    }
}
