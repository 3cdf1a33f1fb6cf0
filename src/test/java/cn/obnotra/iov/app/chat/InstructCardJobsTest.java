package cn.obnotra.iov.app.chat;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionResultActivity;
import cn.obnotra.iov.app.webapi.ChatWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Acting on the cards received in chats: their buttons, and messages this version cannot show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InstructCardJobsTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void carAnswerButtonsOpenTheConditionDetailsAndTheDayReport() {
        String wang = AppTests.signIn("13900001901", "老王");
        ChatJobs.addCar("粤B16011", "小白", "D1600001");
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小白").getText().toString());
        Activity chat = AppTests.next(home);

        ChatJobs.clickRow(chat, "车况");
        ChatJobs.receive(wang);
        ChatJobs.waitShown(chat, "车况评分92分：One item needs attention");
        ChatJobs.clickText(chat, "查看详情");
        assertTrue(AppTests.next(chat) instanceof CarDetectionResultActivity);

        ChatJobs.clickRow(chat, "用车报告");
        ChatJobs.receive(wang);
        ChatJobs.waitShownStarting(chat, "我最近一天行驶12.4公里");
        ChatJobs.clickText(chat, "日报");
        assertTrue(AppTests.next(chat) instanceof ReportActivity);
    }

    @Test
    public void aMessageThisVersionCannotShowOffersTheUpdate() {
        String li = AppTests.signIn("13900001911", "小李");
        String wang = AppTests.signIn("13900001912", "老王");
        ChatJobs.befriend(li);
        String gid = ChatJobs.pairGroup(wang, li, "1");
        ChatJobs.switchTo(li);
        ChatWebService.getInstance().sendMessage(false, li, "1", gid, "50", "{\"txt\":\"新消息\"}", null);
        ChatJobs.switchTo(wang);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        Activity chat = ChatJobs.openChat(home, gid, "1");
        ChatJobs.waitShown(chat, "当前版本不支持此消息，请升级到新版本查看");
        ChatJobs.clickText(chat, "升级到新版本");
        assertEquals("当前版本不支持该操作，请检查是否有新版本。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
