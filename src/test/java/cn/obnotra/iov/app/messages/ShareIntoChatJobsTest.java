package cn.obnotra.iov.app.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webapi.ChatWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing into a chat (or out by SMS) through the platform chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShareIntoChatJobsTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void aReceivedPhotoIsForwardedToAnotherRecentChat() throws Exception {
        String li = AppTests.signIn("13900002201", "小李");
        String zhao = AppTests.signIn("13900002202", "小赵");
        String wang = AppTests.signIn("13900002203", "老王");
        ChatJobs.befriend(li);
        ChatJobs.befriend(zhao);
        String liChat = ChatJobs.pairGroup(wang, li, "1");
        String zhaoChat = ChatJobs.pairGroup(wang, zhao, "1");
        ChatJobs.switchTo(zhao);
        ChatWebService.getInstance().sendMessage(false, zhao, "1", zhaoChat, "1", "{\"txt\":\"在吗\"}", null);
        ChatJobs.switchTo(li);
        Activity liSide = ChatJobs.openChat(ChatJobs.home(), liChat, "1");
        ChatJobs.clickText(liSide, "+");
        ChatJobs.clickText(liSide, "拍照");
        Intent chooser = shadowOf(liSide).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(liSide, 101))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(liSide).receiveResult(chooser, Activity.RESULT_OK, null);
        AppTests.waitFor(() -> ChatJobs.lastMessage(liChat) != null);

        ChatJobs.switchTo(wang);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        Activity chat = ChatJobs.openChat(home, liChat, "1");
        AppTests.idle(500);
        chat.findViewById(R.id.chat_img).performClick();
        Activity viewer = AppTests.next(chat);
        viewer.findViewById(R.id.func_btn).performClick();
        ChatJobs.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发");
        Activity choose = AppTests.next(viewer);
        assertTrue(choose instanceof SelectSharingPlatformActivity);
        ChatJobs.clickRow(choose, "小赵");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.idle(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        AppTests.waitFor(() -> "3".equals(ChatJobs.lastMessage(zhaoChat).get("type").getAsString()));
        // The forwarded copy is the same picture, uploaded again.
        assertTrue(ChatJobs.lastMessage(zhaoChat).get("message").getAsString().contains("\"w\":64,\"h\":48"));
    }

    @Test
    public void aTraceIsSharedIntoAChatAndByTextMessage() {
        String li = AppTests.signIn("13900002211", "小李");
        String wang = AppTests.signIn("13900002212", "老王");
        ChatJobs.befriend(li);
        String gid = ChatJobs.pairGroup(wang, li, "1");
        ChatJobs.switchTo(li);
        ChatWebService.getInstance().sendMessage(false, li, "1", gid, "1", "{\"txt\":\"路线发我\"}", null);
        ChatJobs.switchTo(wang);
        String cid = ChatJobs.addCar("粤B22011", "小白", null);
        Activity home = ChatJobs.home();
        ChatJobs.receive(wang);
        SendTraceMessage.TraceStatics statics = new SendTraceMessage.TraceStatics();
        statics.mile = 12.4;
        statics.fuel = 1.1;
        statics.duration = 600;
        SendTraceMessage trace = new SendTraceMessage(TrackListActivity.StartType.CHAT_PERSON, 1716163200L,
                1716163800L, "T20240520-1", cid, statics, "南山", "福田");

        ActivityNav.common().startSelectSharingPlatfrom(home, trace, false, ((BaseActivity) home).getPageInfo());
        Activity choose = AppTests.next(home);
        ChatJobs.clickRow(choose, "小李");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.waitFor(() -> ChatJobs.lastMessage(gid).get("message").getAsString().contains("T20240520-1"));
        assertEquals("4", ChatJobs.lastMessage(gid).get("type").getAsString());

        ActivityNav.common().startSelectSharingPlatfrom(home, trace, false, ((BaseActivity) home).getPageInfo());
        Activity again = AppTests.next(home);
        again.findViewById(R.id.share_sms_bt).performClick();
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            Intent sms = shadowOf(again).peekNextStartedActivity();
            return sms != null && Intent.ACTION_SENDTO.equals(sms.getAction());
        });
        Intent sms = shadowOf(again).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("/appview/share?id="));
        assertTrue(sms.getStringExtra("sms_body").contains("从南山到福田"));
    }
}
