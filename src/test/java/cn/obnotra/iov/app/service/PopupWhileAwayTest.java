package cn.obnotra.iov.app.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import kartor.server.KartorServer;

import static org.junit.Assert.assertTrue;

/** A popup that arrives while the app is away (no pulls run then) opens when the user comes back. */
@RunWith(RobolectricTestRunner.class)
public class PopupWhileAwayTest {

    @Test
    public void aPopupThatCameWhileAwayOpensOnComingBack() {
        String me = AppTests.signIn("13900190033", "回来");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        home.pause().stop();
        KartorServer.addPopup(me, "94", "1", "S1", "{\"title\":\"违章提醒\",\"txt\":\"新增一条违章\"}");

        home.restart().resume();
        AppTests.runServices();
        assertTrue(AppTests.texts(PopupTest.notice(home.get()).get()).contains("新增一条违章"));
    }
}
