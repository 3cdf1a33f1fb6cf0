package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateCircleTask;
import kartor.server.KartorServer;

import static cn.obnotra.iov.app.home.HomeScreens.carMore;
import static cn.obnotra.iov.app.home.HomeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start a team from home or from a circle; the team map. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    private String mBoundCar;

    @After
    public void freeTheDevice() {
        if (mBoundCar != null) {
            AppTests.deleteCar(mBoundCar);
        }
    }

    /** Registers me and a friend (who adds me), signs me in again with my car. Returns the friend's id. */
    private String meWithAFriendAndACar(String mobile, String friendMobile, String plate) {
        String me = AppTests.signIn(mobile, "队长");
        String friend = AppTests.signIn(friendMobile, "队友");
        UserWebService.getInstance().addFriend(false, me, "", null);
        AppTests.logIn(mobile);
        mBoundCar = AppTests.addCar(plate, "D1000001");
        return friend;
    }

    @Test
    public void aTeamStartsFromHomeInANewCircleWithAFriend() {
        String friend = meWithAFriendAndACar("13800017201", "13800017202", "渝A17201");
        MainActivity home = AppTests.openHome();
        carMore(home, "渝A17201", "组队");

        Activity time = AppTests.next(home);
        assertEquals("45分钟", ((TextView) time.findViewById(R.id.time_value)).getText().toString());
        assertTrue(((TextView) time.findViewById(R.id.time_stop_share)).getText().toString().endsWith("停止组队"));
        time.findViewById(R.id.team_time_select_confirm_btn).performClick();

        Activity select = AppTests.next(time);
        assertEquals("渝A17201", ((TextView) select.findViewById(R.id.team_car_plate_num)).getText().toString());
        select.findViewById(R.id.create_new_circle_item).performClick();
        AppTests.idle(500);
        ListView friends = (ListView) select.findViewById(R.id.friend_lv);
        int row = -1;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            if (item instanceof KartorContactForAddMember && friend.equals(((KartorContactForAddMember) item).contactId)) {
                row = i;
            }
        }
        assertTrue("friend not listed", row >= 0);
        friends.performItemClick(friends.getAdapter().getView(row, null, friends), row, row);
        select.findViewById(R.id.confirm_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否创建圈子并发起组队", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppTests.waitFor(() -> select.isFinishing());
        Intent chat = shadowOf(select).getNextStartedActivity();
        assertEquals(ManChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(time.isFinishing());
        assertTrue(KartorServer.store().group(IntentExtra.getGroupId(chat)).teamEnd > System.currentTimeMillis() / 1000);
    }

    @Test
    public void aTeamStartedFromACircleOpensTheTeamMap() {
        String friend = meWithAFriendAndACar("13800017203", "13800017204", "渝A17203");
        String circle = createCircleWith(friend);
        MainActivity home = AppTests.openHome();
        // the circle's chat, as its card opens it; its team button opens the time select
        ActivityNav.chat().startManChat(home, circle, "6", home.getPageInfo());
        Activity chat = AppTests.next(home);
        ActivityNav.chat().startTimeSelect(chat, mBoundCar, circle, false, ((BaseActivity) chat).getPageInfo());
        Activity time = AppTests.next(chat);
        time.findViewById(R.id.team_time_select_confirm_btn).performClick();
        AppTests.waitFor(() -> time.isFinishing());

        Activity map = AppTests.next(time);
        assertTrue(map instanceof TeamMapActivity);
        AppTests.waitFor(() -> text(map.findViewById(R.id.common_title_layout), R.id.header_title).endsWith("人加入组队"));
        assertEquals("2人加入组队", text(map.findViewById(R.id.common_title_layout), R.id.header_title));
        // the voice area shows an idle prompt until someone talks
        assertTrue(text(map.findViewById(R.id.play_voice_fragment), R.id.voice_play_idle_text).length() > 0);
        assertTrue(KartorServer.store().group(circle).teamEnd > System.currentTimeMillis() / 1000);
    }

    private static String createCircleWith(String friend) {
        ArrayList<RequestMembers> members = new ArrayList<RequestMembers>();
        RequestMembers m = new RequestMembers();
        m.mid = friend;
        m.mtype = 1;
        members.add(m);
        final String[] gid = new String[1];
        GroupWebService.getInstance().createCircle(false, members,
                new MyAppServerTaskCallback<CreateCircleTask.QueryParams, CreateCircleTask.BodyJO, CreateCircleTask.ResJO>() {
                    @Override
                    public void onSuccess(CreateCircleTask.QueryParams q, CreateCircleTask.BodyJO b, CreateCircleTask.ResJO r) {
                        gid[0] = r.result.gid;
                    }

                    @Override
                    public void onFailure(CreateCircleTask.QueryParams q, CreateCircleTask.BodyJO b, CreateCircleTask.ResJO r) {
                        throw new AssertionError(r.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        return gid[0];
    }
}
