package cn.obnotra.iov.app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import kartor.server.KartorServer;

import static cn.obnotra.iov.app.home.HomeScreens.findCard;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The public accounts the server pins to every home list. */
@RunWith(RobolectricTestRunner.class)
public class HomePinnedPublicsTest {

    @After
    public void unpin() {
        KartorServer.pinPublics((String[]) null);
    }

    @Test
    public void aPinnedPublicAccountShowsOnHomeAndOpensItsChat() {
        String me = AppTests.signIn("13800017241", "小周");
        KartorServer.pinPublics("PUB2");
        MainActivity home = AppTests.openHome();
        // home asks for the app's init data, which names the pinned accounts
        AppTests.runServices();
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return findCard(home, "Road Guide") != null;
        });

        findCard(home, "Road Guide").performClick();
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return ShadowAlertDialog.getLatestDialog() != null;
        });
        AlertDialog follow = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否关注该公众号？", shadowOf(follow).getMessage().toString());
        follow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicAccountChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(KartorServer.store().user(me).followed.get("PUB2"), IntentExtra.getGroupId(chat));
    }
}
