package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.io.FileOutputStream;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.ui.PreViewPhotoActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;
import kartor.server.KartorServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a friend: messages both ways through the server, the app's pull receiving them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FriendChatJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
        ChatJobs.setUpPhone();
    }

    @Test
    public void friendsMessageShowsOnHomeAndTheReplyReachesTheServer() {
        String li = AppTests.signIn("13900001601", "小李");
        String wang = AppTests.signIn("13900001602", "老王");
        ChatJobs.befriend(li);
        String gid = ChatJobs.pairGroup(wang, li, "1");
        ChatJobs.switchTo(li);
        ChatWebService.getInstance().sendMessage(false, li, "1", gid, "1", "{\"txt\":\"晚上吃饭吗\"}", null);
        ChatJobs.switchTo(wang);

        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        ChatJobs.waitShown(home, "晚上吃饭吗");
        ChatJobs.clickText(home, "晚上吃饭吗");

        Activity chat = AppTests.next(home);
        assertTrue(chat instanceof ManChatActivity);
        ChatJobs.waitShown(chat, "晚上吃饭吗");
        assertNotNull(ChatJobs.findText(chat, "小李"));

        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("好的");
        chat.findViewById(R.id.friend_chat_send_btn).performClick();
        ChatJobs.waitShown(chat, "好的");
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("好的"));
        assertEquals(wang, ChatJobs.lastMessage(gid).get("mid").getAsString());
    }

    /** Two friends, each signed in once; wang is the stored account at the end. Returns {li, wang, gid}. */
    private static String[] friends(String liMobile, String wangMobile) {
        String li = AppTests.signIn(liMobile, "小李");
        String wang = AppTests.signIn(wangMobile, "老王");
        ChatJobs.befriend(li);
        return new String[] {li, wang, ChatJobs.pairGroup(wang, li, "1")};
    }

    @Test
    public void smileyIsTypedAsItsTokenAndSent() {
        String[] u = friends("13900001611", "13900001612");
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        ChatJobs.clickText(chat, "表情");
        GridView page = (GridView) ((ViewPager) chat.findViewById(R.id.my_viewpager)).getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, 0);
        EditText input = chat.findViewById(R.id.message_send_tv);
        assertEquals("[笑脸]", input.getText().toString());
        ChatJobs.clickText(chat, "发送");
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]) != null);
        assertEquals("{\"txt\":\"[笑脸]\"}", ChatJobs.lastMessage(u[2]).get("message").getAsString());
    }

    @Test
    public void kartorEmoticonIsSentFromItsTabAndShownInBothChats() {
        String[] u = friends("13900001693", "13900001694");
        Activity home = ChatJobs.home();
        // The start fetched the emoticon groups from the app view host.
        AppTests.waitFor(() -> SharedPreferencesUtils.getKartorEmotionData(home) != null);
        Activity chat = ChatJobs.openChat(home, u[2], "1");
        ChatJobs.clickText(chat, "表情");
        android.view.ViewGroup tabs = chat.findViewById(R.id.more_exp_rg);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        AppTests.idle(100);
        GridView page = (GridView) ((ViewPager) chat.findViewById(R.id.my_viewpager)).getChildAt(0);
        assertEquals(3, page.getCount());
        page.performItemClick(page.getChildAt(0), 0, 0);
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]) != null);
        assertEquals("7", ChatJobs.lastMessage(u[2]).get("type").getAsString());
        String body = ChatJobs.lastMessage(u[2]).get("message").getAsString();
        assertTrue(body, body.contains("\"id\":\"101\"") && body.contains("/phiz/like.png") && body.contains("\"groupid\":\"1\""));
        waitEmoticonShown(chat);

        ChatJobs.switchTo(u[0]);
        Activity friendHome = ChatJobs.home();
        ChatJobs.receive(u[0]);
        waitEmoticonShown(ChatJobs.openChat(friendHome, u[2], "1"));
    }

    /** Waits until the chat's emoticon row shows the picture loaded from its url. */
    private static void waitEmoticonShown(Activity chat) {
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            android.widget.ImageView gif = chat.findViewById(R.id.gif_img);
            return gif != null && gif.getDrawable() != null && gif.getDrawable().getIntrinsicWidth() > 0;
        });
    }

    @Test
    public void voiceIsRecordedSentReceivedAndPlayed() {
        String[] u = friends("13900001621", "13900001622");
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        ChatJobs.clickText(chat, "语音");
        View talk = ChatJobs.findText(chat, "按住 说话");
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppTests.idle(3200);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3200, MotionEvent.ACTION_UP, 5, 5, 0));
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]) != null);
        assertEquals("2", ChatJobs.lastMessage(u[2]).get("type").getAsString());

        ChatJobs.switchTo(u[0]);
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[0]);
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "老王").getText().toString());
        Activity received = AppTests.next(home);
        ChatJobs.waitShown(received, "3\"");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        received.findViewById(R.id.voice_image).performClick();
        assertTrue(VoicePlayUtils.getInstanceForChat().isOnPlaying());
    }

    @Test
    public void photoFromTheCameraIsSentAndTheFriendViewsAndSavesIt() throws Exception {
        String[] u = friends("13900001631", "13900001632");
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        ChatJobs.clickText(chat, "+");
        ChatJobs.clickText(chat, "拍照");
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        Intent camera = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its photo where EXTRA_OUTPUT points.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(chat, 101))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, null);
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]) != null);
        assertEquals("3", ChatJobs.lastMessage(u[2]).get("type").getAsString());

        ChatJobs.switchTo(u[0]);
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[0]);
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "老王").getText().toString());
        Activity received = AppTests.next(home);
        AppTests.idle(500);
        received.findViewById(R.id.chat_img).performClick();
        Activity viewer = AppTests.next(received);
        assertTrue(viewer instanceof ViewChatPhotosActivity);
        viewer.findViewById(R.id.func_btn).performClick();
        ChatJobs.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        assertEquals("图片已保存至 " + Configs.getChatImageSavePath() + " 文件夹", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(Configs.getChatImageSavePath()).list().length);
    }

    @Test
    public void myPositionIsSharedAndTheFriendOpensItOnTheMap() {
        String[] u = friends("13900001641", "13900001642");
        BDLocation fix = new BDLocation();
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        LocationClient.setDeviceLocation(fix);
        try {
            Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
            ChatJobs.clickText(chat, "+");
            chat.findViewById(R.id.choose_more_type_msg_my_pos).performClick();
            Activity pos = AppTests.next(chat);
            assertTrue(pos instanceof DevicePositionActivity);
            TextView address = pos.findViewById(R.id.pos_tv);
            AppTests.waitFor(() -> address.getText().length() > 0);
            ChatJobs.clickText(pos, "发送");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppTests.idle(0);
            assertTrue(pos.isFinishing());
            AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]) != null);
            assertTrue(ChatJobs.lastMessage(u[2]).get("message").getAsString().contains("我现在在：" + address.getText()));

            ChatJobs.switchTo(u[0]);
            Activity home = ChatJobs.home();
            ChatJobs.receive(u[0]);
            ChatJobs.clickText(home, ChatJobs.waitShown(home, "我现在在：" + address.getText()).getText().toString());
            Activity received = AppTests.next(home);
            ChatJobs.waitShown(received, "我现在在：" + address.getText());
            assertFalse(received.findViewById(R.id.instruct_btn_left).isShown());
            received.findViewById(R.id.chat_img).performClick();
            Activity map = AppTests.next(received);
            assertTrue(map instanceof MapLocationActivity);
        } finally {
            LocationClient.setDeviceLocation(null);
        }
    }

    @Test
    public void longPressOnATextOffersCopyForwardAndDelete() {
        String[] u = friends("13900001651", "13900001652");
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("明天见");
        ChatJobs.clickText(chat, "发送");
        ChatJobs.longPress(ChatJobs.waitShown(chat, "明天见"));
        assertEquals(Arrays.asList("复制", "转发", "删除"), ChatJobs.menuItems());
        ChatJobs.clickMenuItem("复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ChatJobs.longPress(ChatJobs.findText(chat, "明天见"));
        ChatJobs.clickMenuItem("删除");
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return ChatJobs.findText(chat, "明天见") == null;
        });
    }

    @Test
    public void longPressOnAPhotoOrAPositionOpensOnlyTheMenu() throws Exception {
        String[] u = friends("13900001661", "13900001662");
        ChatJobs.switchTo(u[0]);
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        sendCameraPhoto(chat);
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]) != null);
        AppHelper.getInstance().getMessageController().sendMessage(u[0], new OutgoingMessageFactory(u[0], u[2], "1")
                .createInstructPersonPosition("我现在在：南山", 22.54, 114.06, "南山"));
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]).get("type").getAsString().equals("4"));

        ChatJobs.switchTo(u[1]);
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[1]);
        Activity received = ChatJobs.openChat(home, u[2], "1");
        ChatJobs.waitShown(received, "我现在在：南山");
        ListView list = received.findViewById(R.id.chat_lv).findViewById(android.R.id.list);
        while (shadowOf(received).getNextStartedActivity() != null) {
            // what the earlier screens started
        }
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View image = list.getChildAt(i).findViewById(R.id.chat_img);
            if (image == null) {
                continue; // a row without a picture (the time line)
            }
            ChatJobs.longPress(image);
            assertEquals(Arrays.asList("保存", "转发", "删除").subList(shown++ == 0 ? 0 : 1, 3), ChatJobs.menuItems());
            ShadowDialog.getLatestDialog().dismiss();
            assertNull(shadowOf(received).getNextStartedActivity());
        }
    }

    @Test
    public void friendChatSettingsSilenceTheChatClearItAndOpenTheFriend() {
        String[] u = friends("13900001681", "13900001682");
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("早");
        ChatJobs.clickText(chat, "发送");
        ChatJobs.waitShown(chat, "早");
        chat.findViewById(R.id.head_detail_btn).performClick();
        Activity settings = AppTests.next(chat);
        ChatJobs.waitShown(settings, "小李");

        settings.findViewById(R.id.check_btn).performClick();
        AppTests.waitFor(() -> "0".equals(KartorServer.store().group(u[2]).remind.get(u[1])));
        settings.findViewById(R.id.clear_chat_record_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppHelper.getInstance().getMessageData().getGroupMessageList(u[1], u[2], 40).size());

        settings.findViewById(R.id.user_head_icon).performClick();
        Intent friend = shadowOf(settings).getNextStartedActivity();
        assertEquals(u[0], IntentExtra.getUserId(friend));
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsPreviewedAndSent() {
        String[] u = friends("13900001691", "13900001692");
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        ChatJobs.clickText(chat, "+");
        ChatJobs.clickText(chat, "相册");
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picker hands back a content URI of its own, readable as a stream.
        Uri picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Activity preview = AppTests.next(chat);
        assertTrue(preview instanceof PreViewPhotoActivity);
        ChatJobs.clickText(preview, "发送");
        ChatJobs.returnResult(chat, preview);
        AppTests.waitFor(() -> ChatJobs.lastMessage(u[2]) != null);
        assertEquals("3", ChatJobs.lastMessage(u[2]).get("type").getAsString());
        assertTrue(ChatJobs.lastMessage(u[2]).get("message").getAsString().contains("\"w\":80,\"h\":60"));
    }

    /** The bubble shows the small photo as the list's smallest thumbnail, 70 x 80 dp (not the failure picture). */
    private static boolean photoShown(android.widget.ImageView image) {
        android.graphics.drawable.Drawable d = image.getDrawable();
        float dp = image.getResources().getDisplayMetrics().density;
        return d != null && d.getIntrinsicWidth() == Math.round(70 * dp) && d.getIntrinsicHeight() == Math.round(80 * dp);
    }

    private static void sendCameraPhoto(Activity chat) throws Exception {
        ChatJobs.clickText(chat, "+");
        ChatJobs.clickText(chat, "拍照");
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(chat, 101))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, null);
    }

    @Test
    public void myCarsTabOpensItsTracksAndMeStaysChosenAfterLeaving() {
        String[] u = friends("13900001671", "13900001672");
        ChatJobs.addCar("粤B16071", "小白", null);
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        ChatJobs.clickText(chat, "+");
        ChatJobs.clickText(chat, "小白");
        ChatJobs.clickText(chat, "历史轨迹");
        // The car's tracks (behind their privacy notice the first time).
        assertEquals(TrackListActivity.class.getPackage(), AppTests.next(chat).getClass().getPackage());

        ChatJobs.clickText(chat, "+");
        ChatJobs.clickText(chat, "我");
        ChatJobs.backTo(chat);
        ChatJobs.clickText(chat, "+");
        assertNotNull(ChatJobs.findText(chat, "拍照"));
        assertNull(ChatJobs.findText(chat, "历史轨迹"));
    }

    @Test
    public void theChosenCarDeletedWhileAwayLeavesThePanelOnMe() {
        String[] u = friends("13922001621", "13922001622");
        ChatJobs.addCar("粤B22162", "小白", null);
        String black = ChatJobs.addCar("粤B22163", "小黑", null);
        Activity chat = ChatJobs.openChat(ChatJobs.home(), u[2], "1");
        ChatJobs.clickText(chat, "+");
        // The tabs: 我, 小白, 小黑; the last one is chosen and stays chosen after a visit to its tracks.
        ChatJobs.clickText(chat, "小黑");
        ChatJobs.clickText(chat, "历史轨迹");
        AppTests.next(chat);
        ChatJobs.backTo(chat);
        ChatJobs.clickText(chat, "+");
        ChatJobs.clickText(chat, "历史轨迹");
        AppTests.next(chat);

        // While away, the car is deleted and the app stores the shorter list.
        AppTests.deleteCar(black);
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        ChatJobs.backTo(chat);
        ChatJobs.clickText(chat, "+");
        assertNotNull(ChatJobs.findText(chat, "小白"));
        assertNull(ChatJobs.findText(chat, "小黑"));
        assertNotNull(ChatJobs.findText(chat, "拍照"));
        assertNull(ChatJobs.findText(chat, "历史轨迹"));
    }

    @Test
    public void aPhotoWhoseDownloadFailedIsDownloadedAgainOnATap() throws Exception {
        String[] u = friends("13922001601", "13922001602");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // 小李's phone uploads the photo and sends it.
        String url = KartorServer.putFile(u[0], "p.jpg", "image/jpeg", jpeg.toByteArray());
        ChatJobs.switchTo(u[0]);
        ChatWebService.getInstance().sendMessage(false, u[0], "1", u[2], "3",
                "{\"cnt\":{\"path\":\"" + url + "\",\"w\":64,\"h\":48}}", null);
        ChatJobs.switchTo(u[1]);
        // This phone cannot store it yet: a file stands where the pictures folder goes.
        File images = new File(MessageUtils.getMessageExtraLocalRootDir(), "images");
        assertTrue(images.getParentFile().mkdirs() && images.createNewFile());

        Activity home = ChatJobs.home();
        ChatJobs.receive(u[1]);
        Activity chat = ChatJobs.openChat(home, u[2], "1");
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return chat.findViewById(R.id.msg_receive_status_fail).isShown();
        });
        assertTrue(images.delete());
        chat.findViewById(R.id.msg_receive_status_fail).performClick();
        assertEquals("是否重新下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return !chat.findViewById(R.id.msg_receive_status_fail).isShown()
                    && photoShown((android.widget.ImageView) chat.findViewById(R.id.chat_img));
        });
        chat.findViewById(R.id.chat_img).performClick();
        assertTrue(AppTests.next(chat) instanceof ViewChatPhotosActivity);
    }

    @Test
    public void aFriendInMyPhoneContactsIsCalledFromTheChat() {
        String[] u = friends("13922001611", "13922001612");
        // The contacts match uploaded 老王's phone contacts, 小李's number among them.
        ContactSynchronizationTask.BodyJO.Contact li = new ContactSynchronizationTask.BodyJO.Contact();
        li.name = "李";
        li.phone = "13922001611";
        UserWebService.getInstance().synchronizationContact(false, new java.util.ArrayList<>(Arrays.asList(li)), null);
        ChatJobs.switchTo(u[0]);
        ChatWebService.getInstance().sendMessage(false, u[0], "1", u[2], "1", "{\"txt\":\"回个电话\"}", null);
        ChatJobs.switchTo(u[1]);
        Activity home = ChatJobs.home();
        ChatJobs.receive(u[1]);
        ChatJobs.waitShown(home, "小李");
        AppTests.waitFor(() -> AppHelper.getInstance().getUserInfoData().getUserInfo(u[1], u[0]).isMyContactsFriend());
        ChatJobs.clickText(home, "回个电话");

        Activity chat = AppTests.next(home);
        ChatJobs.clickText(chat, "+");
        ChatJobs.clickText(chat, "打电话");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即呼叫13922001611", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13922001611", call.getDataString());
    }
}
