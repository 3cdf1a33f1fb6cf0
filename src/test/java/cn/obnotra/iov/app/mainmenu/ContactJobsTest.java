package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts: the list of my cars and friends, searching them and my circles, saved circles, rescue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ContactJobsTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    private static Activity contacts() {
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, "联系人");
        Activity contacts = AppTests.next(home);
        assertTrue(contacts instanceof ContactActivity);
        return contacts;
    }

    @Test
    public void contactsListMyCarsAndFriendsAndSearchFindsACircleByItsMember() {
        String li = AppTests.signIn("13900002101", "小李");
        String zhang = AppTests.signIn("13900002102", "张伟");
        AppTests.signIn("13900002103", "老王");
        ChatJobs.befriend(li);
        ChatJobs.befriend(zhang);
        ChatJobs.addCar("粤B21001", "小白", null);
        String gid = ChatJobs.createCircle(li);
        String circleName = KartorServer.store().group(gid).name;

        Activity contacts = contacts();
        ChatJobs.waitShown(contacts, "共2个好友");
        assertNotNull(ChatJobs.findText(contacts, "车"));
        assertNotNull(ChatJobs.findText(contacts, "小白"));
        assertNotNull(ChatJobs.findText(contacts, "小李"));
        assertNotNull(ChatJobs.findText(contacts, "张伟"));

        ((EditText) contacts.findViewById(R.id.menu_right_search_edit)).setText("李");
        assertNotNull(ChatJobs.waitShown(contacts, "包含：小李"));
        ChatJobs.clickRow(contacts, circleName + "（2人，0辆车）");
        Activity circle = AppTests.next(contacts);
        assertTrue(circle instanceof ManChatActivity);
        assertEquals(gid, IntentExtra.getGroupId(circle.getIntent()));
    }

    @Test
    public void withoutCarsTheLastFriendOfAnInitialEndsItsSection() {
        String li = AppTests.signIn("13900002111", "小李");
        String xu = AppTests.signIn("13900002112", "徐刚");
        String zhang = AppTests.signIn("13900002113", "张伟");
        AppTests.signIn("13900002114", "老王");
        ChatJobs.befriend(li);
        ChatJobs.befriend(xu);
        ChatJobs.befriend(zhang);
        Activity contacts = contacts();
        ChatJobs.waitShown(contacts, "共3个好友");
        // X: 小李, 徐刚; Z: 张伟. The last X row ends its section: no divider under it.
        View lastX = ChatJobs.inRow(ChatJobs.findText(contacts, "徐刚"), R.id.menu_right_list_divider);
        View firstX = ChatJobs.inRow(ChatJobs.findText(contacts, "小李"), R.id.menu_right_list_divider);
        assertEquals(View.VISIBLE, firstX.getVisibility());
        assertEquals(View.GONE, lastX.getVisibility());
    }

    @Test
    public void savedCirclesListTheCirclesIKeepAndOpenTheirChat() {
        String li = AppTests.signIn("13900002121", "小李");
        AppTests.signIn("13900002122", "老王");
        ChatJobs.befriend(li);
        String gid = ChatJobs.createCircle(li);
        Activity contacts = contacts();
        ChatJobs.clickText(contacts, "圈子");
        Activity circles = AppTests.next(contacts);
        assertTrue(circles instanceof FocusCirclesActivity);
        ChatJobs.clickRow(circles, KartorServer.store().group(gid).name);
        Activity circle = AppTests.next(circles);
        assertTrue(circle instanceof ManChatActivity);
        assertEquals(gid, IntentExtra.getGroupId(circle.getIntent()));
    }

    @Test
    public void rescueCallSendsTheRequestAndDialsTheInsurersNumber() {
        String wang = AppTests.signIn("13900002131", "老王");
        CarEntity car = new CarEntity();
        car.setPlate("粤B21031");
        car.setInsurance("Sample Insurance Co.");
        String cid = ChatJobs.addCar(car);
        Activity home = ChatJobs.home();
        home.findViewById(R.id.main_tab_owner).performClick();
        ChatJobs.clickText(home, "紧急救援");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("立即联系（4000000001）我们会将你的车位置和联系电话提供给服务商",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000001", call.getDataString());
        AppTests.waitFor(() -> KartorServer.store().rescues().stream()
                .anyMatch(r -> cid.equals(r.get("cid").getAsString()) && "1005".equals(r.get("servicetype").getAsString())));
    }
}
