package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Circles: created from a friend chat, their chat, settings, members, cars and map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CircleJobsTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void circleCreatedFromAFriendChatGathersTheCheckedFriendsAndTheirMessages() {
        String li = AppTests.signIn("13900001701", "小李");
        String zhao = AppTests.signIn("13900001702", "小赵");
        String wang = AppTests.signIn("13900001703", "老王");
        ChatJobs.befriend(li);
        ChatJobs.befriend(zhao);
        Activity chat = ChatJobs.openChat(ChatJobs.home(), ChatJobs.pairGroup(wang, li, "1"), "1");
        chat.findViewById(R.id.head_detail_btn).performClick();
        Activity settings = AppTests.next(chat);
        assertTrue(settings instanceof FriendChatSettingActivity);
        ChatJobs.waitShown(settings, "小李");
        settings.findViewById(R.id.add_friend).performClick();
        Activity choose = AppTests.next(settings);
        ChatJobs.waitShown(choose, "小赵");
        // li, the friend of this chat, is in already; searching hides him while zhao is checked.
        ((EditText) choose.findViewById(R.id.search_input)).setText("赵");
        ChatJobs.clickRow(choose, "小赵");
        ChatJobs.clickText(choose, "确定");
        AppTests.idle(1000);
        Activity circle = AppTests.next(choose);
        assertTrue(circle instanceof ManChatActivity);

        Store.Group g = KartorServer.store().group(IntentExtra.getGroupId(circle.getIntent()));
        assertEquals("6", g.gtype);
        assertEquals(3, g.members.size());
        assertNotNull(g.member(li, 1));
        ChatJobs.waitShown(circle, g.name);

        ((EditText) circle.findViewById(R.id.message_send_tv)).setText("周末自驾");
        ChatJobs.clickText(circle, "发送");
        AppTests.waitFor(() -> ChatJobs.lastMessage(g.gid).get("message").getAsString().contains("周末自驾"));
        ChatJobs.switchTo(zhao);
        Activity home = ChatJobs.home();
        ChatJobs.receive(zhao);
        ChatJobs.clickText(home, ChatJobs.waitShown(home, g.name).getText().toString());
        Activity zhaos = AppTests.next(home);
        ChatJobs.waitShown(zhaos, "周末自驾");
        assertNotNull(ChatJobs.findText(zhaos, "老王"));
    }

    @Test
    public void circleSettingsRenameSilenceSaveListAndQuit() {
        String li = AppTests.signIn("13900001711", "小李");
        String wang = AppTests.signIn("13900001712", "老王");
        ChatJobs.befriend(li);
        String gid = ChatJobs.createCircle(li);
        Activity home = ChatJobs.home();
        Activity circle = ChatJobs.openChat(home, gid, "6");
        circle.findViewById(R.id.head_detail_btn).performClick();
        Activity settings = AppTests.next(circle);
        assertTrue(settings instanceof CircleChatSettingActivity);
        ChatJobs.waitShown(settings, "2人0辆车");

        settings.findViewById(R.id.circle_name_layout).performClick();
        Activity rename = AppTests.next(settings);
        ((EditText) rename.findViewById(R.id.circle_name_edit)).setText(" 周末车友 ");
        rename.findViewById(R.id.header_right_text_btn).performClick();
        AppTests.waitFor(rename::isFinishing);
        ChatJobs.returnResult(settings, rename);
        assertEquals("周末车友", KartorServer.store().group(gid).name);
        assertNotNull(ChatJobs.findText(settings, "周末车友"));

        settings.findViewById(R.id.check_btn).performClick();
        AppTests.waitFor(() -> "0".equals(KartorServer.store().group(gid).remind.get(wang)));
        settings.findViewById(R.id.check_focus).performClick();
        AppTests.waitFor(() -> "0".equals(KartorServer.store().group(gid).focus.get(wang)));

        settings.findViewById(R.id.circle_member_layout).performClick();
        Activity members = AppTests.next(settings);
        ChatJobs.waitShown(members, "小李");
        ChatJobs.waitShown(members, "老王");

        settings.findViewById(R.id.quit_circle_layout).performClick();
        AppTests.waitFor(settings::isFinishing);
        assertTrue(AppTests.next(settings) instanceof MainActivity);
        assertNull(KartorServer.store().group(gid).member(wang, 1));
    }
}
