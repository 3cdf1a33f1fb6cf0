package cn.obnotra.iov.app.chat;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;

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
        String cid = ChatJobs.addCar("粤B16001", "小白", "D1600001");
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小白").getText().toString());
        Activity chat = AppTests.next(home);
        assertTrue(chat instanceof CarChatActivity);
        ChatJobs.clickRow(chat, "车辆位置");
        AppTests.waitFor(() -> cid.equals(ChatJobs.lastMessage(ChatJobs.lastGroupOf(wang)).get("mid").getAsString()));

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
}
