package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity;
import cn.obnotra.iov.app.publics.helper.PublicMessageListActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The public helper of a user who runs public accounts. */
@RunWith(RobolectricTestRunner.class)
public class PublicHelperJobsTest {

    /** A user follows the account and writes text in its chat (the app's own requests). */
    private static String userWrites(String mobile, String name, String account, String text) {
        String uid = AppTests.signIn(mobile, name);
        String gid = Publics.follow(account, "8");
        AppHelper.getInstance().getMessageController().sendMessage(uid,
                new OutgoingMessageFactory(uid, gid, "8").createTextMessage(text));
        AppTests.idle(1000);
        AppTests.waitFor(() -> PublicChatJobsTest.serverHas(gid, text));
        return gid;
    }

    @Test
    public void theHelperListsMyAccountsAndTheirChatsAndRepliesAsTheAccount() {
        final String gid = userWrites("13800018401", "Ann", "PUB1", "When can I come in?");
        userWrites("13800018402", "Bob", "PUB2", "Best road to the coast?");

        // I run both accounts: my profile says so, and home shows the helper.
        final String me = AppTests.signIn("13900000018", "Operator");
        AppTests.waitFor(() -> SharedPreferencesUtils.getBindPublic(RuntimeEnvironment.getApplication(), me));
        MainActivity home = AppTests.openHome();
        final View row = home.findViewById(R.id.home_public_helper_container);
        AppTests.waitFor(() -> row.findViewById(R.id.home_list_item_ll).isShown());
        assertEquals("公众号助手", ((TextView) row.findViewById(R.id.home_list_item_name_tv)).getText().toString());

        row.findViewById(R.id.home_list_item_ll).performClick();
        final Activity accounts = AppTests.next(home);
        assertTrue(accounts instanceof PublicHelperChatListActivity);
        final RecyclerView list = (RecyclerView) accounts.findViewById(R.id.list);
        AppTests.waitFor(() -> list.getAdapter().getItemCount() == 2);
        AppTests.idle(100);
        assertTrue(AppTests.texts(accounts).containsAll(java.util.Arrays.asList(
                "Sample Car Service", "When can I come in?", "Road Guide", "Best road to the coast?")));

        View pub1 = Publics.findText(accounts.getWindow().getDecorView(), "Sample Car Service");
        ((View) pub1.getParent()).performClick();
        final Activity users = AppTests.next(accounts);
        assertTrue(users instanceof PublicMessageListActivity);
        final ListView userList = (ListView) users.findViewById(R.id.public_message_list);
        AppTests.waitFor(() -> userList.getAdapter().getCount() == 1);
        AppTests.idle(100);
        assertTrue(AppTests.texts(users).contains("Ann"));

        userList.performItemClick(null, 0, 0);
        final Activity chat = AppTests.next(users);
        assertTrue(chat instanceof PublicHelperChatActivity);
        assertTrue(AppTests.texts(chat).contains("Ann"));
        AppTests.waitFor(() -> AppTests.texts(chat).contains("When can I come in?"));

        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("Tomorrow at nine");
        chat.findViewById(R.id.friend_chat_send_btn).performClick();
        AppTests.waitFor(() -> PublicChatJobsTest.serverHas(gid, "Tomorrow at nine"));
        JsonObject reply = KartorServer.store().messagesIn(gid).get(KartorServer.store().messagesIn(gid).size() - 1);
        assertEquals("PUB1", reply.get("mid").getAsString());
        assertTrue(KartorServer.store().user(KartorServer.store().userByMobile("13800018401").uid).inbox
                .contains(reply.get("msgid").getAsString()));
        // The next poll brings the reply into the helper's chat.
        AppTests.idle(3000);
        AppTests.waitFor(() -> AppTests.texts(chat).contains("Tomorrow at nine"));
    }
}
