package cn.obnotra.iov.app.insure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy car insurance from its web page and upload the driving licence photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InsuranceTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void insuranceFromTheCarsAnswerWithBothLicencePhotos() throws IOException {
        String me = AppTests.signIn("13815000091", "车主091");
        String cid = ChatJobs.addCar("渝A15091", "小蓝", "D1000001");
        Activity home = ChatJobs.home();
        ChatJobs.clickText(home, ChatJobs.waitShown(home, "小蓝").getText().toString());
        Activity chat = AppTests.next(home);
        // the car reminds of the insurance and offers to buy it
        ChatJobs.clickRow(chat, "车辆保险");
        AppTests.waitFor(() -> cid.equals(ChatJobs.lastMessage(ChatJobs.lastGroupOf(me)).get("mid").getAsString()));
        ChatJobs.receive(me);
        ChatJobs.waitShown(chat, "保险到期前记得续保");
        ChatJobs.clickText(chat, "买保险");
        Activity insurance = AppTests.next(chat);
        WebView web = (WebView) insurance.findViewById(R.id.load_web_wv);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("Insurance price comparison", AppTests.pageTitle(page));

        // the page asks for the licence photos (a stand-in web view: the page's call is fed in)
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appcall://insurance?status=1&cid=" + cid));
        AppTests.idle(0);
        assertTrue(insurance.isFinishing());
        Activity info = AppTests.next(insurance);

        // the original from the camera: the camera app writes the photo where the app asked
        info.findViewById(R.id.driving_listense_original_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_choose_takephoto_btn).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(info, 101))) {
            out.write(png());
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        // the copy from the album: the picker hands back a content URI (no file path)
        info.findViewById(R.id.driving_listense_copy_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_choose_album_btn).performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(png()));
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));

        info.findViewById(R.id.common_header_right_txt_btn).performClick();
        AppTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("您的行驶证图片上传成功，我们将尽快安排人员为您计算出保费，请耐心等待。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(KartorServer.store().car(cid).info.has("dface"));
        assertTrue(KartorServer.store().car(cid).info.has("dback"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(info.isFinishing());
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
