package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a public account and its service panel. */
@RunWith(RobolectricTestRunner.class)
public class PublicChatJobsTest {

    /** Whether the chat gid holds a message whose body contains text. */
    static boolean serverHas(String gid, String text) {
        for (JsonObject m : KartorServer.store().messagesIn(gid)) {
            if (m.toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chatSendsTextAndItsServicesSendRequestsOrOpenPages() {
        AppTests.signIn("13800018201", "Lin");
        final String gid = Publics.follow("PUB1", "8");
        final PublicAccountChatActivity chat = Publics.openChat("Sample Car Service");

        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("hello there");
        chat.findViewById(R.id.friend_chat_send_btn).performClick();
        AppTests.idle(1000);
        AppTests.waitFor(() -> serverHas(gid, "hello there"));

        chat.findViewById(R.id.public_more_service).performClick();
        AppTests.idle(500);
        AppTests.waitFor(() -> AppTests.texts(chat).contains("Call me back"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.service_more_panel).getVisibility());
        assertTrue(AppTests.texts(chat).contains("Faults"));

        // A tag without authorization asks, then sends the request into the chat.
        Publics.tapTag(chat, "Call me back");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("是否发送本次服务请求"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.waitFor(() -> serverHas(gid, "Sample Car Service，我需要Call me back服务"));

        // A message tag asks the merchant's server, which answers in the chat.
        chat.findViewById(R.id.public_more_service).performClick();
        Publics.tapTag(chat, "Latest offers");
        AppTests.waitFor(() -> serverHas(gid, "service request TG3 type 2"));

        // A web tag opens the merchant's signed page.
        chat.findViewById(R.id.public_more_service).performClick();
        Publics.clickText(chat, "Faults");
        Publics.tapTag(chat, "Fault help");
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = IntentExtra.getWebViewUrl(page);
        assertTrue(url, url.contains("/appserver/req_server") && url.contains("TG4") && url.contains("PUB1"));
    }

    @Test
    public void theExpressionPanelOffersTheKartorEmoticonsAndSendsOne() {
        AppTests.signIn("13800018203", "Lin");
        final String gid = Publics.follow("PUB1", "8");
        // The start fetches the emoticon groups from the app view host.
        AppTests.start(LaunchActivity.class, new Intent());
        AppTests.waitFor(() -> SharedPreferencesUtils.getKartorEmotionData(RuntimeEnvironment.getApplication()) != null);
        final PublicAccountChatActivity chat = Publics.openChat("Sample Car Service");

        Publics.clickText(chat, "表情");
        ViewGroup tabs = chat.findViewById(R.id.more_exp_rg);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        AppTests.idle(100);
        GridView page = (GridView) ((ViewPager) chat.findViewById(R.id.my_viewpager)).getChildAt(0);
        page.performItemClick(page.getChildAt(1), 1, 0);
        AppTests.waitFor(() -> serverHas(gid, "/phiz/cheer.png"));
    }

    @Test
    public void aMerchantsMessageReachesTheChatAndTheHeaderOpensTheDetail() {
        String uid = AppTests.signIn("13800018202", "Lin");
        Publics.follow("PUB1", "8");
        final PublicAccountChatActivity chat = Publics.openChat("Sample Car Service");

        KartorServer.sendPublicMessage("PUB1", uid, "1", "{\"txt\":\"Your car is ready\"}");
        AppTests.pullMessages();
        AppTests.waitFor(() -> AppTests.texts(chat).contains("Your car is ready"));

        chat.findViewById(R.id.header_right_btn).performClick();
        Activity detail = AppTests.next(chat);
        assertTrue(detail instanceof PublicDetailActivity);
        assertEquals("PUB1", IntentExtra.getPublicId(detail.getIntent()));
    }
}
