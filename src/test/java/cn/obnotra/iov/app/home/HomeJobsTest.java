package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.car.EditCarActivity;
import cn.obnotra.iov.app.publics.helper.PublicMessageListActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.TabBar;
import cn.obnotra.iov.app.ui.TabbarGroup;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import kartor.server.KartorServer;

import static cn.obnotra.iov.app.home.HomeScreens.badge;
import static cn.obnotra.iov.app.home.HomeScreens.card;
import static cn.obnotra.iov.app.home.HomeScreens.findCard;
import static cn.obnotra.iov.app.home.HomeScreens.page;
import static cn.obnotra.iov.app.home.HomeScreens.tab;
import static cn.obnotra.iov.app.home.HomeScreens.text;
import static cn.obnotra.iov.app.home.HomeScreens.tipShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: tabs, badges, the card list and its quick functions, the "me" tab and the web tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** A car bound to the data file's device, deleted after the test to free the device. */
    private String mBoundCar;

    @After
    public void freeTheDevice() {
        if (mBoundCar != null) {
            AppTests.deleteCar(mBoundCar);
        }
    }

    @Test
    public void tabsOpenTheirPagesAndBackTwiceLeaves() {
        AppTests.signIn("13800017001", "阿甘");
        MainActivity home = AppTests.openHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_pager);

        tab(home, 3).performClick();
        AppTests.idle(500);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("阿甘", ((TextView) home.findViewById(R.id.user_nickname)).getText().toString());
        tab(home, 0).performClick();
        assertEquals(0, pager.getCurrentItem());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void anUnreadChatShowsOnItsCardAndOnTheTabAndOpensTheChat() {
        String me = friendWrites("13800017002", "13800017003", "老周", "晚上一起吃饭");
        MainActivity home = AppTests.openHome();
        AppTests.pullMessages();

        View card = card(home, "老周");
        assertEquals("晚上一起吃饭", ((TextView) card.findViewById(R.id.home_list_item_content_tv)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.home_list_item_pic_count_v)).getText().toString());
        assertEquals(View.VISIBLE, badge(home, 0).getVisibility());

        card.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ManChatActivity.class.getName(), chat.getComponent().getClassName());
        assertNotNull(me);
    }

    @Test
    public void longPressDeletesAChat() {
        friendWrites("13800017004", "13800017005", "小李", "在吗");
        MainActivity home = AppTests.openHome();
        AppTests.pullMessages();

        card(home, "小李").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否删除此对话", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(500);
        assertEquals(null, findCard(home, "小李"));
        assertEquals(View.GONE, badge(home, 0).getVisibility());
    }

    @Test
    public void aFriendRequestShowsUnderNewFriendsAndIsAgreedThere() {
        String me = AppTests.signIn("13800017013", "小周");
        UserWebService.getInstance().setFriendVerityAuthorize(false, 1, null);
        String him = AppTests.signIn("13800017014", "老张");
        UserWebService.getInstance().addFriend(false, me, "我是老张", null);
        AppTests.logIn("13800017013");
        MainActivity home = AppTests.openHome();
        AppTests.pullMessages();

        View newFriends = home.findViewById(R.id.home_new_friends_layout);
        assertEquals(View.VISIBLE, newFriends.getVisibility());
        assertEquals("1", text(newFriends, R.id.home_new_friends_count_tv));
        assertEquals(View.VISIBLE, badge(home, 0).getVisibility());
        newFriends.performClick();
        Activity requests = AppTests.next(home);
        ListView list = (ListView) requests.findViewById(R.id.friend_request_list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("老张", text(row, R.id.friend_request_nickName));
        assertEquals("我是老张", text(row, R.id.friend_request_content));
        assertEquals("同意", text(row, R.id.friend_request_status));

        row.findViewById(R.id.friend_request_status).performClick();
        AppTests.waitFor(() -> KartorServer.store().user(me).friends.containsKey(him));
        // the app marks the request agreed when the server's reply comes in
        AppTests.waitFor(() -> "已添加".equals(text(list.getAdapter().getView(1, null, list), R.id.friend_request_status)));
        requests.finish();
        assertEquals(View.GONE, newFriends.getVisibility());
    }

    @Test
    public void theAddCarCardOpensAddCarAndOnceClosedStaysClosed() {
        AppTests.signIn("13800017006", "小白");
        MainActivity home = AppTests.openHome();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.home_cards_list);
        View addCard = list.getChildAt(0);

        addCard.findViewById(R.id.home_list_item_car_add_btn).performClick();
        assertEquals(AddNewCarActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        addCard.findViewById(R.id.home_list_item_car_add_close).performClick();
        home.finish();
        MainActivity again = AppTests.openHome();
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.home_cards_list);
        assertEquals(0, list2.getAdapter().getItemCount());
    }

    @Test
    public void theCarCardOpensTheReportOrAsksForADevice() {
        AppTests.signIn("13800017007", "小黑");
        mBoundCar = AppTests.addCar("渝A17007", "D1000001");
        AppTests.addCar("渝A17008", null);
        MainActivity home = AppTests.openHome();
        assertEquals("报告", text(card(home, "渝A17007"), R.id.home_list_item_car_inform));

        card(home, "渝A17007").findViewById(R.id.home_list_item_car_inform).performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        card(home, "渝A17008").findViewById(R.id.home_list_item_car_inform).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("该车还没有绑定设备，绑定设备后才能使用该功能", shadowOf(dialog).getMessage().toString());
    }


    @Test
    public void thePublicHelperRowShowsTheLatestPublicMessage() {
        // A user writes to PUB1, an account I run (the data file's operators).
        final String user = AppTests.signIn("13800017019", "小明");
        PublicWebService.getInstance().attentionPublic(false, "PUB1", "8", "1", null);
        final String gid = KartorServer.store().user(user).followed.get("PUB1");
        AppHelper.getInstance().getMessageController().sendMessage(user,
                new OutgoingMessageFactory(user, gid, "8").createTextMessage("保养季优惠?"));
        AppTests.idle(1000);
        AppTests.waitFor(() -> !KartorServer.store().messagesIn(gid).isEmpty());
        final String me = AppTests.signIn("13800017009", "小红");
        // My profile sets this flag after login (PublicHelperJobsTest); here the app's statics
        // keep an earlier test's context, so it is set as the profile would.
        SharedPreferencesUtils.saveBindPublic(RuntimeEnvironment.getApplication(), me, true);
        MainActivity home = AppTests.openHome();
        View row = home.findViewById(R.id.home_public_helper_container);
        AppTests.waitFor(() -> row.findViewById(R.id.home_list_item_ll).isShown());

        assertEquals("来自Sample Car Service", text(row, R.id.home_list_item_name_tv));
        assertEquals("1", text(row, R.id.home_list_item_pic_count_v));
        assertEquals(View.VISIBLE, badge(home, 0).getVisibility());
        row.findViewById(R.id.home_list_item_ll).performClick();
        assertEquals(PublicMessageListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMeTabShowsMyCarsAndOpensMyOrders() {
        AppTests.signIn("13800017010", "小蓝");
        AppTests.addCar("渝A17010", null);
        MainActivity home = AppTests.openHome();
        tab(home, 3).performClick();
        View me = page(home, MyMenuFragment.class);
        AppTests.waitFor(() -> ((ListView) me.findViewById(R.id.my_car_list_view)).getCount() == 1);
        AppTests.idle(100);

        ListView cars = (ListView) me.findViewById(R.id.my_car_list_view);
        assertEquals("渝A17010", text(cars.getChildAt(0), R.id.car_plate_num));
        assertEquals(View.GONE, me.findViewById(R.id.add_car).getVisibility());
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        assertEquals(EditCarActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.order).performClick();
        Activity web = AppTests.next(home);
        String url = shadowOf((WebView) web.findViewById(R.id.load_web_wv)).getLastLoadedUrl();
        assertTrue(url, url.contains("functionid=my_order"));
        assertEquals("Menu: my_order", AppTests.pageTitle(url));
    }

    @Test
    public void theServiceTabLoadsThePlazaOfTheCityAndTakesItsTitle() {
        AppTests.signIn("13800017011", "小绿");
        MainActivity home = AppTests.openHome();
        tab(home, 1).performClick();
        View service = page(home, ServiceMenuFragment.class);
        WebView web = (WebView) service.findViewById(R.id.load_web_wv);
        AppTests.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("cityname=Sample+City") || url.contains("cityname=Sample%20City"));
        assertEquals("Service square", AppTests.pageTitle(url));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(web.getTitle(), text(service, R.id.header_title));
    }

    @Test
    public void theMallTabLoadsTheMallAndReloadsAfterAFailedLoad() {
        AppTests.signIn("13800017012", "小紫");
        MainActivity home = AppTests.openHome();
        tab(home, 2).performClick();
        WebView web = (WebView) page(home, MallMenuFragment.class).findViewById(R.id.load_web_wv);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("functionid=mall"));
        assertEquals("Menu: mall", AppTests.pageTitle(url));

        // the page fails: the fail tip shows
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(tipShown(home));
        // tapping the tab again reloads the start page, which now loads
        tab(home, 2).performClick();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(tipShown(home));
    }

    // --- helpers

    /**
     * Registers me and a friend who adds me and writes text in our chat (through the app's own
     * requests, signed in as the friend), then signs me in again. Returns my user id.
     */
    static String friendWrites(String myMobile, String friendMobile, String friendName, String text) {
        final String me = AppTests.signIn(myMobile, "我");
        final String friend = AppTests.signIn(friendMobile, friendName);
        UserWebService.getInstance().addFriend(false, me, "", null);
        final String[] gid = new String[1];
        GroupWebService.getInstance().getGroup(false, me, "1",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams q, GetGroupTask.BodyJO b, GetGroupTask.ResJO r) {
                        gid[0] = r.result.gid;
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams q, GetGroupTask.BodyJO b, GetGroupTask.ResJO r) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
        AppHelper.getInstance().getMessageController().sendMessage(friend,
                new OutgoingMessageFactory(friend, gid[0], "1").createTextMessage(text));
        AppTests.waitFor(() -> !KartorServer.store().user(me).inbox.isEmpty());
        AppTests.idle(0);
        AppTests.logIn(myMobile);
        return me;
    }


}
