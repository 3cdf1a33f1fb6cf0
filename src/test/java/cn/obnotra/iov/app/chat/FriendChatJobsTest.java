package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Chat with a friend: messages both ways through the server, the app's pull receiving them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FriendChatJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void friendsMessageShowsOnHomeAndTheReplyReachesTheServer() {
        String li = AppTests.signIn("13900001601", "小李");
        String wang = AppTests.signIn("13900001602", "老王");
        ChatJobs.befriend(li);
        String gid = ChatJobs.pairGroup(wang, li, "1");
        ChatJobs.switchTo(li);
        ChatWebService.getInstance().sendMessage(false, li, "1", gid, "1", "{\"txt\":\"晚上吃饭吗\"}", null);
        ChatJobs.switchTo(wang);

        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        ChatJobs.waitShown(home, "晚上吃饭吗");
        ChatJobs.clickText(home, "晚上吃饭吗");

        Activity chat = AppTests.next(home);
        assertTrue(chat instanceof ManChatActivity);
        ChatJobs.waitShown(chat, "晚上吃饭吗");
        assertNotNull(ChatJobs.findText(chat, "小李"));

        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("好的");
        chat.findViewById(R.id.friend_chat_send_btn).performClick();
        ChatJobs.waitShown(chat, "好的");
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("好的"));
        assertEquals(wang, ChatJobs.lastMessage(gid).get("mid").getAsString());
    }
}
