package cn.obnotra.iov.app.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import kartor.server.KartorServer;

/**
 * The group-info refresh: home fetches the group of a chat it knows nothing about, and opening
 * home refreshes every known group, so a chat partner's new name shows on its card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen: every card is in view
public class GroupInfoRefreshTest {

    private static void waitForCard(ActivityController<MainActivity> home, String text) {
        AppTests.waitFor(() -> {
            AppTests.runServices();
            AppTests.idle(0);
            return AppTests.texts(home.get()).contains(text);
        });
    }

    @Test
    public void aNewPartnerIsLookedUpAndHisNewNameShowsWhenHomeOpensAgain() {
        String partner = AppTests.signIn("13900190071", "老钱");
        String me = AppTests.signIn("13900190072", "小孙");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        AppTests.runServices();
        AppTests.waitFor(() -> KartorServer.cmdConnections(me) == 1);
        KartorServer.sendChat(partner, me, "1", "{\"txt\":\"明天见\"}");
        waitForCard(home, "老钱");

        // he drops the friendship (so the friend list no longer brings his profile) and renames
        KartorServer.store().user(partner).friends.remove(me);
        KartorServer.store().user(me).friends.remove(partner);
        KartorServer.store().user(partner).info.addProperty("nickname", "钱师傅");
        home.pause().stop().destroy();
        waitForCard(AppTests.openHomeController(), "钱师傅");
    }
}
