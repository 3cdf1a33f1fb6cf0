package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.HomeScreens;
import cn.obnotra.iov.app.ranking.PKDetailActivity;
import cn.obnotra.iov.app.ranking.RankingShareActivity;
import cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.report.ReportSnapshotActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionResultActivity;
import cn.obnotra.iov.app.webapi.ChatWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Acting on the cards received in chats: their buttons, and messages this version cannot show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InstructCardJobsTest {

    private String mOwner;
    private String mBoundCar;

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @After
    public void freeTheDevice() {
        if (mBoundCar != null) {
            ChatJobs.switchTo(mOwner);
            AppTests.deleteCar(mBoundCar);
        }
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
        // the snapshot: the latest day, and the month to it summed from both days the device reports
        ChatJobs.clickText(chat, "报告快照");
        Activity snapshot = AppTests.next(chat);
        assertTrue(snapshot instanceof ReportSnapshotActivity);
        assertTrue(AppTests.texts(snapshot).toString(),
                AppTests.texts(snapshot).containsAll(java.util.Arrays.asList("32.4", "2.7", "12.8元", "0.40")));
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

    @Test
    public void aPkStartedInACircleIsTakenUpAndItsResultShown() {
        Activity circle = (Activity) pkInACircle("13900001921", "13900001922", "粤B19021", "粤B19022", "D1600006", "D1600007")[0];
        assertNotNull(ChatJobs.findText(circle, "8.90"));
        assertNotNull(ChatJobs.findText(circle, "7.50"));
    }

    /**
     * 小李's car 小蓝 opens a fuel PK in his circle with 老王; 老王's car 小白 takes it up (joining
     * the circle) and loses. Returns 老王's circle chat showing the result, and {li, wang, gid}.
     */
    private static Object[] pkInACircle(String wangMobile, String liMobile, String wangPlate, String liPlate,
            String wangDin, String liDin) {
        String wang = AppTests.signIn(wangMobile, "老王");
        ChatJobs.addCar(wangPlate, "小白", wangDin);
        String li = AppTests.signIn(liMobile, "小李");
        ChatJobs.befriend(wang);
        String liCar = ChatJobs.addCar(liPlate, "小蓝", liDin);
        String gid = ChatJobs.createCircle(wang, "car:" + liCar);
        Activity liSide = ChatJobs.openChat(ChatJobs.home(), gid, "6");
        ChatJobs.clickText(liSide, "+");
        ChatJobs.clickText(liSide, "小蓝");
        ChatJobs.clickText(liSide, "PK");
        ChatJobs.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "平均油耗");
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("10020155"));

        ChatJobs.switchTo(wang);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        Activity circle = ChatJobs.openChat(home, gid, "6");
        ChatJobs.waitShown(circle, "小蓝发起了平均油耗PK，谁来挑战？");
        ChatJobs.clickText(circle, "参加PK");
        // His car is not in the circle yet: it joins it for the PK.
        assertEquals("如要和好友PK，该车将自动加入圈子，是否现在进行PK?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("10020156"));
        ChatJobs.receive(wang);
        ChatJobs.waitShown(circle, "小蓝赢得了平均油耗PK");
        return new Object[] {circle, new String[] {li, wang, gid}};
    }

    @Test
    public void aPkResultIsSharedOnAndOpensFromItsCard() {
        Object[] pk = pkInACircle("13922001921", "13922001922", "粤B22921", "粤B22922", "D2200003", "D2200004");
        Activity circle = (Activity) pk[0];
        String[] u = (String[]) pk[1];
        // 老王, who took part, shares the result from its detail into the circle.
        ChatJobs.inRow(ChatJobs.findText(circle, "8.90"), R.id.pk_result_layout).performClick();
        Activity detail = AppTests.next(circle);
        assertTrue(detail instanceof PKDetailActivity);
        // its history: this PK as judged (the challenger's 8.90 to the holder's 7.50)
        android.widget.ListView history = detail.findViewById(R.id.pk_history_list);
        AppTests.waitFor(() -> history.getAdapter().getCount() == 2);
        android.view.View row = history.getAdapter().getView(1, null, history);
        assertEquals("小白\n8.90L/100km", HomeScreens.text(row, R.id.pk_history_item_defier));
        assertEquals("小蓝\n7.50L/100km", HomeScreens.text(row, R.id.pk_history_item_champion));
        detail.findViewById(R.id.head_right_img_btn).performClick();
        share(detail, "小李,老王");
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]).get("message").getAsString().contains("10020157"));

        ChatJobs.switchTo(u[0]);
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[0]);
        // The pulled card is stored before the chat opens and reads its list.
        AppTests.waitFor(() -> cn.obnotra.iov.app.sys.AppHelper.getInstance().getMessageData()
                .getGroupMessageList(u[0], u[2]).stream().anyMatch(m -> m.msgBody.contains("10020157")));
        Activity liCircle = ChatJobs.openChat(home, u[2], "6");
        // He scrolls down to the shared card, once the list holds it.
        android.widget.ListView list = liCircle.findViewById(R.id.chat_lv).findViewById(android.R.id.list);
        AppTests.waitFor(() -> sharedCardAt(list) >= 0);
        list.setSelection(sharedCardAt(list));
        android.widget.TextView card = ChatJobs.waitShown(liCircle, "给大家看看小白的油耗PK结果。");
        // It shows the result as the result's own card does (which the circle may hold twice).
        assertTrue(java.util.Collections.frequency(AppTests.texts(liCircle), "8.90") >= 2);
        ChatJobs.inRow(card, R.id.pk_result_layout).performClick();
        Activity shared = AppTests.next(liCircle);
        assertTrue(shared instanceof PKDetailActivity);
        assertFalse(shared.isFinishing());
        assertNotNull(cn.obnotra.iov.app.sys.IntentExtra.getShareUrl(shared.getIntent()));
    }

    /** The list position of the shared PK result card (10020157), or -1. */
    private static int sharedCardAt(android.widget.ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof cn.obnotra.iov.app.data.content.Message
                    && ((cn.obnotra.iov.app.data.content.Message) item).msgBody.contains("10020157")) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void sharedRankingsShowAsTheirCardsAndOpenWhatWasShared() {
        String li = AppTests.signIn("13922001901", "小李");
        mOwner = AppTests.signIn("13922001902", "老王");
        ChatJobs.befriend(li);
        String gid = ChatJobs.pairGroup(mOwner, li, "1");
        mBoundCar = AppTests.addCar("粤B22019", "D1000001");
        ChatJobs.switchTo(li);
        ChatWebService.getInstance().sendMessage(false, li, "1", gid, "1", "{\"txt\":\"排第几\"}", null);
        ChatJobs.switchTo(mOwner);
        Activity home = ChatJobs.home();
        ChatJobs.receive(mOwner);
        // 老王 shares his car's ranking, then its fuel ranking, with 小李.
        HomeScreens.carMore(home, "粤B22019", "排名");
        Activity ranking = AppTests.next(home);
        ChatJobs.waitShown(ranking, "12.4");
        shareWithLi(ranking);
        ranking.findViewById(R.id.rank_fuel_layout).performClick();
        Activity fuel = AppTests.next(ranking);
        ChatJobs.waitShown(fuel, "第1名");
        shareWithLi(fuel);
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("10020102"));

        ChatJobs.switchTo(li);
        Activity liHome = ChatJobs.home();
        ChatJobs.receive(li);
        Activity chat = ChatJobs.openChat(liHome, gid, "1");
        ChatJobs.clickText(chat, ChatJobs.waitShown(chat, "排行榜").getText().toString());
        Activity shared = AppTests.next(chat);
        assertTrue(shared instanceof RankingShareActivity);
        ChatJobs.waitShown(shared, "12.4");
        ChatJobs.clickText(chat, ChatJobs.waitShown(chat, "12.40").getText().toString());
        Activity detail = AppTests.next(chat);
        assertTrue(detail instanceof SnapshootRankDetailActivity);
        ChatJobs.waitShown(detail, "平均油耗");
        ChatJobs.waitShown(detail, "第1名");
        // the detail names its sharer: 小李 cannot share it on; opened by 老王 (as on his other phone), it offers sharing
        assertEquals(View.GONE, detail.findViewById(R.id.header_right_btn).getVisibility());
        ChatJobs.switchTo(mOwner);
        Activity own = AppTests.start(SnapshootRankDetailActivity.class, detail.getIntent());
        assertEquals(View.VISIBLE, own.findViewById(R.id.header_right_btn).getVisibility());
    }

    /** The ranking screen's share button, then 小李's chat among the recent ones. */
    private static void shareWithLi(Activity ranking) {
        ranking.findViewById(R.id.head_right_img_btn).performClick();
        share(ranking, "小李");
    }

    /** On the platform chooser from opened, the recent chat named chat, confirmed. */
    private static void share(Activity from, String chat) {
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Activity choose = AppTests.next(from);
        ChatJobs.clickRow(choose, chat);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.idle(0);
    }
}
