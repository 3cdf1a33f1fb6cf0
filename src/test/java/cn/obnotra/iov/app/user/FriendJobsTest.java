package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.home.FriendRequestActivity;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends: the add-friend hub, search, contacts, profiles, new friends, nickname first. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Store.User server(String mobile) {
        return KartorServer.store().userByMobile(mobile);
    }

    /** A user the server knows, not signed in on this phone. */
    private static String registered(String mobile, String nickname) {
        AppHelper.getInstance().logout();
        String uid = AppTests.signIn(mobile, nickname);
        AppHelper.getInstance().logout();
        return uid;
    }

    /** The contacts screen (a navigator from home) → its header's 添加好友: the hub. */
    private static Activity hub(Activity home) {
        ActivityNav.home().startContactActivity(home, null);
        Activity contacts = AppTests.next(home);
        assertTrue(contacts instanceof ContactActivity);
        Screens.click(contacts, R.id.menu_right_add_friend);
        Activity hub = AppTests.next(contacts);
        assertTrue(String.valueOf(hub), hub instanceof FriendSearchActivity);
        return hub;
    }

    /** Hub → search for text → the result list, once loaded. */
    private static Activity search(Activity hub, String text) {
        Screens.type(hub, R.id.friend_search_input_edit, text);
        Screens.click(hub, R.id.friend_search_btn);
        Activity results = AppTests.next(hub);
        assertTrue(results instanceof FriendSearchListActivity);
        return results;
    }

    /** A profile page once its data shows. */
    private static Activity profile(Activity from, String nickname) {
        Activity home = Screens.nextAfter(from);
        assertTrue(String.valueOf(home), home instanceof FriendHomeActivity);
        AppTests.waitFor(() -> AppTests.texts(home).contains(nickname));
        return home;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void searchFindsAStrangerWhoIsAddedThenMessaged() {
        String uid = registered("13914000501", "搜索目标");
        Activity hub = hub(Screens.home("13914000502", "找人"));
        Activity results = search(hub, "搜索目标");
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                results.findViewById(R.id.friend_search_list)).getRefreshListView();
        AppTests.waitFor(() -> AppTests.texts(results).contains("搜索目标"));
        assertFalse(AppTests.texts(results).contains("已添加"));
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Activity stranger = profile(results, "搜索目标");
        assertTrue(shown(stranger, R.id.friend_home_add_btn));
        assertFalse(shown(stranger, R.id.friend_home_send_btn));
        assertTrue(AppTests.texts(stranger).contains("加为好友"));

        Screens.click(stranger, R.id.friend_home_add_btn);
        AppTests.waitFor(() -> "好友添加成功".equals(ShadowToast.getTextOfLatestToast()));
        AppTests.waitFor(() -> shown(stranger, R.id.friend_home_send_btn));
        assertTrue(server("13914000502").friends.containsKey(uid));

        Screens.click(stranger, R.id.friend_home_send_btn);
        Activity chat = Screens.nextAfter(stranger);
        assertTrue(String.valueOf(chat), chat instanceof ManChatActivity);
        assertEquals("1", IntentExtra.getGroupType(chat.getIntent()));

        // Back on the list, the user shows as added.
        stranger.onBackPressed();
        shadowOf(results).receiveResult(new Intent(results, FriendHomeActivity.class),
                shadowOf(stranger).getResultCode(), shadowOf(stranger).getResultIntent());
        AppTests.idle(0);
        assertTrue(AppTests.texts(results).contains("已添加"));
    }

    @Test
    public void friendIsRemarkedAndDeleted() {
        String uid = registered("13914000503", "老朋友");
        Activity home = Screens.home("13914000504", "我");
        Store.User me = server("13914000504");
        me.friends.put(uid, null);
        KartorServer.store().user(uid).friends.put(me.uid, null);
        ActivityNav.user().startFriendHomeNotFromPublic(home, uid, "老朋友", null);
        Activity friend = profile(home, "老朋友");
        assertTrue(shown(friend, R.id.friend_home_send_btn));

        Screens.click(friend, R.id.friend_home_remark);
        Activity remark = AppTests.next(friend);
        assertTrue(remark instanceof UpdateFriendRemarkActivity);
        Screens.type(remark, R.id.update_remark_input, "大学同学");
        Screens.click(remark, R.id.header_text_right_button_tv);
        AppTests.waitFor(remark::isFinishing);
        assertEquals("大学同学", me.friends.get(uid));
        Screens.back(friend);
        assertEquals("大学同学", Screens.text(friend, R.id.friend_home_remark_tv));

        Screens.click(friend, R.id.friend_home_delete_btn);
        AlertDialog confirm = Screens.dialog();
        assertEquals("是否删除好友，请确认", Screens.message(confirm));
        Screens.positive(confirm);
        AppTests.waitFor(friend::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(me.friends.containsKey(uid));
    }

    @Test
    public void requestWithTextIsAgreedInTheNewFriendsList() {
        String uid = registered("13914000505", "要验证");
        KartorServer.store().user(uid).info.addProperty("validate", 1);
        Activity hub = hub(Screens.home("13914000506", "申请人"));
        Activity results = search(hub, "要验证");
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                results.findViewById(R.id.friend_search_list)).getRefreshListView();
        AppTests.waitFor(() -> AppTests.texts(results).contains("要验证"));
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Activity stranger = profile(results, "要验证");
        Screens.click(stranger, R.id.friend_home_add_btn);
        Activity validation = AppTests.next(stranger);
        assertTrue(validation instanceof FriendValidationActivity);
        assertEquals("我是申请人", Screens.text(validation, R.id.friend_validation_input));
        Screens.type(validation, R.id.friend_validation_input, "我是申请人，一起自驾");
        Screens.click(validation, R.id.friend_validation_send_btn);
        AppTests.waitFor(validation::isFinishing);
        assertEquals("已送达", ShadowToast.getTextOfLatestToast());

        // The other user opens the app: the request arrives and waits under 新朋友.
        Activity otherHome = Screens.homeAgain("13914000505");
        AppTests.pullMessages();
        Activity otherHub = hub(otherHome);
        assertEquals("1", Screens.text(otherHub, R.id.menu_right_friend_notice));
        Screens.click(otherHub, R.id.new_friends_btn);
        Activity requests = AppTests.next(otherHub);
        assertTrue(requests instanceof FriendRequestActivity);
        assertTrue(AppTests.texts(requests).toString(), AppTests.texts(requests).contains("我是申请人，一起自驾"));
        ListView requestList = (ListView) requests.findViewById(R.id.friend_request_list);
        shadowOf(requestList).performItemClick(requestList.getHeaderViewsCount());
        Activity applicant = profile(requests, "申请人");
        assertTrue(AppTests.texts(applicant).contains("我是申请人，一起自驾"));
        Screens.click(applicant, R.id.friend_home_add_btn);
        AppTests.waitFor(() -> "好友添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(KartorServer.store().user(uid).friends.containsKey(server("13914000506").uid));
        Screens.back(requests);
        assertTrue(AppTests.texts(requests).toString(), AppTests.texts(requests).contains(requests.getString(R.string.friend_request_agreed)));
    }

    /** The phone's address book (stands in for the contacts app's provider). */
    public static class PhoneContacts extends ContentProvider {
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsAreMatchedInvitedByTextAndRecommended() {
        String uid = registered("13914000507", "通讯录用户");
        PhoneContacts.rows = new String[][]{{"张三", "139 1400 0507"}, {"李四", "+8613914000599"}};
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity home = Screens.home("13914000508", "小明");
        Activity hub = hub(home);
        Screens.click(hub, R.id.mobile_contact_add_btn);
        AlertDialog consent = Screens.dialog();
        assertEquals("启用手机通讯录匹配", shadowOf(consent).getTitle().toString());
        Screens.positive(consent);
        Activity contacts = Screens.nextAfter(hub);
        assertTrue(contacts instanceof MobileContactActivity);
        AppTests.waitFor(() -> AppTests.texts(contacts).contains("李四") && AppTests.texts(contacts).contains("张三"));
        assertFalse(SharedPreferencesUtils.isFirstOpenContact(RuntimeEnvironment.getApplication()));

        Screens.type(contacts, R.id.search_input, "0599");
        assertFalse(AppTests.texts(contacts).contains("张三"));
        ListView list = (ListView) contacts.findViewById(R.id.friend_add_listView);
        shadowOf(list).performItemClick(0);
        Activity invite = AppTests.next(contacts);
        assertTrue(invite instanceof MobileContactHomeActivity);
        Screens.click(invite, R.id.mobile_contact_send_msg);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13914000599", sms.getDataString());
        assertEquals("我是小明，我在用驾图，快来加我为好友吧！", sms.getStringExtra("sms_body"));

        Screens.type(contacts, R.id.search_input, "");
        AppTests.waitFor(() -> AppTests.texts(contacts).contains("张三"));
        for (int i = 0; i < list.getCount(); i++) {
            if (uid.equals(((cn.obnotra.iov.app.data.content.MobileContact) list.getItemAtPosition(i)).getUserId())) {
                shadowOf(list).performItemClick(i);
            }
        }
        profile(contacts, "通讯录用户");

        // The matched user is recommended under 新朋友, where one tap adds them.
        AppTests.pullMessages();
        Screens.click(hub, R.id.new_friends_btn);
        Activity requests = AppTests.next(hub);
        assertTrue(AppTests.texts(requests).toString(), AppTests.texts(requests).contains("手机联系人：张三"));
        View add = requests.findViewById(R.id.friend_request_status);
        assertEquals(requests.getString(R.string.friend_request_add), ((android.widget.TextView) add).getText().toString());
        add.performClick();
        AppTests.waitFor(() -> server("13914000508").friends.containsKey(uid));
        AppTests.waitFor(() -> AppTests.texts(requests).contains(requests.getString(R.string.friend_request_agreed)));
    }

    @Test
    public void recommendationIsDeletedByALongPress() {
        String uid = registered("13914000509", "被推荐");
        PhoneContacts.rows = new String[][]{{"王五", "13914000509"}};
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity hub = hub(Screens.home("13914000510", "删推荐"));
        SharedPreferencesUtils.setFirstOpenContact(hub, false);
        Screens.click(hub, R.id.mobile_contact_add_btn);
        Screens.nextAfter(hub);
        AppTests.pullMessages();
        Screens.click(hub, R.id.new_friends_btn);
        Activity requests = AppTests.next(hub);
        ListView list = (ListView) requests.findViewById(R.id.friend_request_list);
        AppTests.waitFor(() -> AppTests.texts(requests).contains("被推荐"));
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        Screens.positive(Screens.dialog());
        AppTests.waitFor(() -> AppTests.texts(requests).contains("暂无好友申请或好友推荐"));
        assertFalse(AppTests.texts(requests).contains("被推荐"));
        assertNull(server("13914000510").friends.get(uid));
    }

    @Test
    public void userWithoutNicknameFillsOneInBeforeAddingFriends() {
        Activity home = Screens.home("13914000511", "");
        ActivityNav.home().startContactActivity(home, null);
        Activity contacts = AppTests.next(home);
        Screens.click(contacts, R.id.menu_right_add_friend);
        assertNull(Screens.started(contacts));
        PopupWindow mask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(mask.isShowing());
        mask.getContentView().findViewById(R.id.mask_perfect_btn).performClick();
        Activity prefect = AppTests.next(contacts);
        assertTrue(prefect instanceof UserInfoPrefectActivity);
        Screens.click(prefect, R.id.save_btn);
        assertEquals("昵称不能为空", Screens.message(Screens.dialog()));
        Screens.type(prefect, R.id.nick_name_edit, "新昵称");
        Screens.click(prefect, R.id.save_btn);
        assertTrue(Screens.nextAfter(prefect) instanceof FriendSearchActivity);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新昵称", server("13914000511").nickname());
    }
}
