package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.user.Screens;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.home.team.TeamMapActivity;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.sys.IntentExtra;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        Activity circle = Screens.nextAfter(choose);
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

    @Test
    public void myCarJoinsANewCircleWithTheSharingIChoseAndICanChangeItThere() {
        String li = AppTests.signIn("13900001721", "小李");
        String wang = AppTests.signIn("13900001722", "老王");
        ChatJobs.befriend(li);
        String cid = ChatJobs.addCar("粤B17021", "小白", null);
        Activity chat = ChatJobs.openChat(ChatJobs.home(), ChatJobs.pairGroup(wang, li, "1"), "1");
        chat.findViewById(R.id.head_detail_btn).performClick();
        Activity settings = AppTests.next(chat);
        ChatJobs.waitShown(settings, "小李");
        settings.findViewById(R.id.add_friend).performClick();
        Activity choose = AppTests.next(settings);
        ChatJobs.clickRow(choose, "小白");
        Activity permission = AppTests.next(choose);
        assertTrue(permission instanceof CircleCarPermissionActivity);
        assertTrue(AppTests.texts(permission).containsAll(java.util.Arrays.asList("违章查询", "违章提醒")));
        permission.findViewById(R.id.car_permission_gps_check).performClick();
        ChatJobs.clickText(permission, "确定");
        ChatJobs.returnResult(choose, permission);
        ChatJobs.clickText(choose, "确定");
        Activity circle = Screens.nextAfter(choose);
        String gid = IntentExtra.getGroupId(circle.getIntent());
        assertNotNull(KartorServer.store().group(gid).member(cid, 2));
        assertEquals("0", KartorServer.store().car(cid).rights.get(gid).get("gps").getAsString());

        circle.findViewById(R.id.head_detail_btn).performClick();
        Activity circleSettings = AppTests.next(circle);
        ChatJobs.clickRowIn(circleSettings, circleSettings.findViewById(R.id.car_lv), "小白");
        Activity edit = AppTests.next(circleSettings);
        CheckBox gps = edit.findViewById(R.id.car_permission_gps_check);
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return ChatJobs.findText(edit, "确定") != null;
        });
        assertFalse(gps.isChecked());
        gps.performClick();
        edit.findViewById(R.id.car_permission_fuel_check).performClick();
        ChatJobs.clickText(edit, "确定");
        AppTests.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject rights = KartorServer.store().car(cid).rights.get(gid);
        assertEquals("1", rights.get("gps").getAsString());
        assertEquals("0", rights.get("fuel").getAsString());
    }

    @Test
    public void aSharingSceneIsMadeOnceAndThenPickedForACar() {
        String li = AppTests.signIn("13900001731", "小李");
        AppTests.signIn("13900001732", "老王");
        ChatJobs.befriend(li);
        String cid = ChatJobs.addCar("粤B17031", "小白", null);
        String gid = ChatJobs.createCircle(li, "car:" + cid);
        Activity circle = ChatJobs.openChat(ChatJobs.home(), gid, "6");
        circle.findViewById(R.id.head_detail_btn).performClick();
        Activity circleSettings = AppTests.next(circle);
        ChatJobs.clickRowIn(circleSettings, circleSettings.findViewById(R.id.car_lv), "小白");
        Activity permission = AppTests.next(circleSettings);

        permission.findViewById(R.id.car_permission_model_btn).performClick();
        AppTests.idle(0);
        ChatJobs.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑场景");
        Activity scenes = AppTests.next(permission);
        assertTrue(scenes instanceof EditCarModelActivity);
        scenes.findViewById(R.id.header_right_text_btn).performClick();
        View nameDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) nameDialog.findViewById(R.id.alert_dialog_content_tv)).setText("只看位置");
        nameDialog.findViewById(R.id.alert_dialog_left_btn).performClick();
        Activity scene = AppTests.next(scenes);
        assertTrue(scene instanceof UpdateCarPermissionActivity);
        // A new scene shares nothing: only the position is switched on.
        scene.findViewById(R.id.car_permission_gps_check).performClick();
        scene.findViewById(R.id.header_right_text_btn).performClick();
        assertTrue(scene.isFinishing());

        // A long press on the scene offers to delete it, and only that.
        ChatJobs.backTo(scenes);
        ChatJobs.longPress(ChatJobs.waitShown(scenes, "只看位置"));
        assertEquals("确认删除只看位置?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(scenes).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        scenes.finish();

        ChatJobs.backTo(permission);
        permission.findViewById(R.id.car_permission_model_btn).performClick();
        AppTests.idle(0);
        ChatJobs.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "只看位置");
        assertFalse(((CheckBox) permission.findViewById(R.id.car_permission_fuel_check)).isChecked());
        assertTrue(((CheckBox) permission.findViewById(R.id.car_permission_gps_check)).isChecked());
        ChatJobs.clickText(permission, "确定");
        AppTests.waitFor(permission::isFinishing);
        JsonObject rights = KartorServer.store().car(cid).rights.get(gid);
        assertEquals("0", rights.get("status").getAsString());
        assertEquals("0", rights.get("mile").getAsString());
        assertEquals("1", rights.get("gps").getAsString());
    }

    @Test
    public void circleMapShowsTheSharedCarsAndMyCarsSharingStopsAndStarts() {
        String li = AppTests.signIn("13900001741", "小李");
        AppTests.signIn("13900001742", "老王");
        ChatJobs.befriend(li);
        String cid = ChatJobs.addCar("粤B17041", "小白", "D1600004");
        String gid = ChatJobs.createCircle(li, "car:" + cid);
        Activity circle = ChatJobs.openChat(ChatJobs.home(), gid, "6");
        circle.findViewById(R.id.circle_chat_map_btn).performClick();
        Activity map = AppTests.next(circle);
        assertTrue(map instanceof CircleChatMapActivity);
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            return ChatJobs.mapMarkers(map) == 1;
        });

        ChatJobs.clickText(map, "位置分享");
        ChatJobs.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即关闭");
        AppTests.waitFor(() -> "0".equals(KartorServer.store().car(cid).rights.get(gid).get("gps").getAsString()));
        assertEquals("小白 位置共享已经关闭", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppTests.waitFor(() -> {
            AppTests.idle(3000);
            return ChatJobs.mapMarkers(map) == 0;
        });

        ChatJobs.clickText(map, "位置分享");
        ChatJobs.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2小时");
        AppTests.waitFor(() -> "1".equals(KartorServer.store().car(cid).rights.get(gid).get("gps").getAsString()));
        long until = KartorServer.store().group(gid).shareUntil.get(cid);
        assertTrue(Math.abs(until - (System.currentTimeMillis() / 1000 + 7200)) < 60);
        AppTests.waitFor(() -> {
            AppTests.idle(3000);
            return ChatJobs.mapMarkers(map) == 1;
        });
    }

    @Test
    public void askingAFriendsCarInACircleGetsItsAnswerThere() {
        String wang = AppTests.signIn("13900001751", "老王");
        String li = AppTests.signIn("13900001752", "小李");
        ChatJobs.befriend(wang);
        String cid = ChatJobs.addCar("粤B17051", "小蓝", "D1600005");
        String gid = ChatJobs.createCircle(wang, "car:" + cid);
        ChatJobs.switchTo(wang);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        Activity circle = ChatJobs.openChat(home, gid, "6");
        ((EditText) circle.findViewById(R.id.message_send_tv)).setText("@");
        Activity choose = AppTests.next(circle);
        assertTrue(choose instanceof CircleChooseCarActivity);
        ChatJobs.clickRow(choose, "粤B17051");
        ChatJobs.returnResult(circle, choose);
        ChatJobs.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "车辆位置");
        AppTests.waitFor(() -> cid.equals(ChatJobs.lastMessage(gid).get("mid").getAsString()));
        ChatJobs.receive(wang);
        ChatJobs.waitShownStarting(circle, "我在");
        assertNotNull(ChatJobs.findText(circle, "小蓝"));
    }

    @Test
    public void aMessageTheServerRefusedIsSentAgainFromItsFailIcon() {
        String wang = AppTests.signIn("13900001761", "老王");
        String li = AppTests.signIn("13900001762", "小李");
        ChatJobs.befriend(wang);
        String gid = ChatJobs.createCircle(wang);
        AppServerChatService.getInstance().delCircleMember(false, gid, wang, 1, NO_REPLY);
        ChatJobs.switchTo(wang);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        Activity circle = ChatJobs.openChat(home, gid, "6");
        ((EditText) circle.findViewById(R.id.message_send_tv)).setText("还在吗");
        ChatJobs.clickText(circle, "发送");
        View failed = ChatJobs.inRow(ChatJobs.waitShown(circle, "还在吗"), R.id.msg_send_status_fail);
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return failed.isShown();
        });

        // Back in the circle (li adds him again), he sends it again from the icon.
        ChatJobs.switchTo(li);
        RequestMembers again = new RequestMembers();
        again.mid = wang;
        again.mtype = 1;
        GroupWebService.getInstance().addCircleMember(false, gid, new ArrayList<>(Arrays.asList(again)), null);
        ChatJobs.switchTo(wang);
        failed.performClick();
        assertEquals("是否重新发送本条信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("还在吗"));
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return !ChatJobs.inRow(ChatJobs.findText(circle, "还在吗"), R.id.msg_send_status_fail).isShown();
        });
    }

    @Test
    public void aTeamGoingOnInACircleShowsItsBarAndLeadsToTheTeamMap() {
        String wang = AppTests.signIn("13900001771", "老王");
        AppTests.signIn("13900001772", "小李");
        ChatJobs.befriend(wang);
        String liCar = ChatJobs.addCar("粤B17072", "小蓝", null);
        String gid = ChatJobs.createCircle(wang, "car:" + liCar);
        UserWebService.getInstance().createTeam(false, gid, liCar, 3600, null);
        ChatJobs.switchTo(wang);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        Activity circle = ChatJobs.openChat(home, gid, "6");
        View bar = circle.findViewById(R.id.circle_team_prompt_layout);
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            return bar.isShown();
        });
        assertTrue(((TextView) circle.findViewById(R.id.circle_team_prompt_tv)).getText().toString().endsWith("人加入组队"));
        bar.performClick();
        AppTests.idle(0);
        assertEquals(TeamMapActivity.class, AppTests.next(circle).getClass());
    }

    private static final BaseTaskCallback<Void, AppServerResJO> NO_REPLY = new BaseTaskCallback<Void, AppServerResJO>() {
        @Override
        public void onSuccess(Void v) {
        }

        @Override
        public void onFailure(AppServerResJO r) {
        }

        @Override
        public void onError(Throwable t) {
        }
    };
}
