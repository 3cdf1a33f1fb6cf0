package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.qq.wx.voice.recognizer.VoiceRecognizerGrammar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Talking to my own car: its command tiles, its answers, its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CarChatJobsTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void carAnswersWhereItIsAndTheAnswerOpensTheMap() {
        String wang = AppTests.signIn("13900001801", "老王");
        String cid = ChatJobs.addCar("粤B16001", "小白", "D1600002");
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小白").getText().toString());
        Activity chat = AppTests.next(home);
        assertTrue(chat instanceof CarChatActivity);
        ChatJobs.clickRow(chat, "车辆位置");
        AppTests.waitFor(() -> ChatJobs.lastGroupOf(wang) != null
                && cid.equals(ChatJobs.lastMessage(ChatJobs.lastGroupOf(wang)).get("mid").getAsString()));

        ChatJobs.receive(wang);
        android.widget.TextView answer = ChatJobs.waitShownStarting(chat, "我在");
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return !answer.getText().toString().equals("我在这里");
        });
        assertFalse(answer.getText().toString().contains("{gps"));
        ChatJobs.inRow(answer, R.id.chat_img).performClick();
        assertTrue(AppTests.next(chat) instanceof MapLocationActivity);
    }

    @Test
    public void carChatSettingsClearTheHistoryAndSwitchMessageKinds() {
        String wang = AppTests.signIn("13900001811", "老王");
        String cid = ChatJobs.addCar("粤B16002", "小黑", "D1600003");
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小黑").getText().toString());
        Activity chat = AppTests.next(home);
        ChatJobs.clickRow(chat, "车辆位置");
        ChatJobs.receive(wang);
        ChatJobs.waitShownStarting(chat, "我在");

        chat.findViewById(R.id.header_right_btn).performClick();
        Activity settings = AppTests.next(chat);
        assertTrue(settings instanceof CarChatSettingActivity);
        ChatJobs.waitShown(settings, "粤B16002");
        ChatJobs.waitShown(settings, "已开启");
        settings.findViewById(R.id.clear_chat_record_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.idle(0);
        String gid = IntentExtra.getGroupId(chat.getIntent());
        assertEquals(0, AppHelper.getInstance().getMessageData().getGroupMessageList(wang, gid, 40).size());

        settings.findViewById(R.id.news_notification).performClick();
        Activity kinds = AppTests.next(settings);
        ChatJobs.clickRow(kinds, "车辆提醒");
        Activity switches = AppTests.next(kinds);
        assertTrue(switches instanceof CarMsgSettingActivity);
        View ignition = ChatJobs.inRow(ChatJobs.waitShown(switches, "点火提醒"), R.id.car_msg_setting_item_switch);
        ignition.performClick();
        AppTests.waitFor(() -> Integer.valueOf(0).equals(
                KartorServer.store().car(cid).messageConfig.getOrDefault(gid, new java.util.HashMap<>()).get("CM1")));
    }

    @Test
    public void aSpokenCommandGoesToTheCarAsTextAndTheCarAnswers() {
        String wang = AppTests.signIn("13922001801", "老王");
        ChatJobs.addCar("粤B22018", "小绿", "D2200001");
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小绿").getText().toString());
        Activity chat = AppTests.next(home);
        chat.findViewById(R.id.friend_chat_voice_switch_btn).performClick();
        View talk = chat.findViewById(R.id.car_chat_voice_input_btn);
        // What the recognizer makes of the words spoken.
        VoiceRecognizerGrammar.setHeard("车辆位置");
        try {
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            AppTests.idle(1500);
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 5, 0));
            AppTests.idle(0);
        } finally {
            VoiceRecognizerGrammar.setHeard(null);
        }
        AppTests.waitFor(() -> ChatJobs.lastGroupOf(wang) != null);
        assertEquals("{\"txt\":\"车辆位置\"}", KartorServer.store().messagesOf(ChatJobs.lastGroupOf(wang)).get(0).get("message").getAsString());

        ChatJobs.receive(wang);
        ChatJobs.waitShownStarting(chat, "我在");
    }
}
