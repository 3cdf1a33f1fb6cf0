package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyDateUtils;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile page and the profile edits. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Store.User server(String mobile) {
        return KartorServer.store().userByMobile(mobile);
    }

    private static String info(String mobile, String key) {
        return server(mobile).info.has(key) ? server(mobile).info.get(key).getAsString() : null;
    }

    /** The "我" menu's profile row: the profile edit screen. */
    private static Activity userInfo(Activity home) {
        Screens.click(Screens.me(home), R.id.user_info_area);
        Activity userInfo = AppTests.next(home);
        assertTrue(userInfo instanceof UserInfoActivity);
        return userInfo;
    }

    private static List<NumberPicker> pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Turns the date sheet's wheels to the day and presses 完成. */
    private static void pickDate(Dialog sheet, int year, int month, int day) {
        List<NumberPicker> wheels = pickers(sheet.getWindow().getDecorView(), new ArrayList<NumberPicker>());
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        for (Button b : buttons(sheet.getWindow().getDecorView(), new ArrayList<Button>())) {
            if ("完成".contentEquals(b.getText())) {
                b.performClick();
            }
        }
        AppTests.idle(0);
    }

    private static List<Button> buttons(View v, List<Button> out) {
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                buttons(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void writeImage(String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F', 'I', 'F', 0});
        out.close();
    }

    @Test
    public void ownProfilePageShowsTheProfileAndOpensTheEditor() {
        Activity home = Screens.home("13914000101", "阿明");
        server("13914000101").info.addProperty("signature", "开心");
        server("13914000101").info.addProperty("kartor", "aming01");
        ActivityNav.user().startUserHome(home, null);
        Activity userHome = AppTests.next(home);
        AppTests.waitFor(() -> AppTests.texts(userHome).contains("阿明"));
        List<String> texts = AppTests.texts(userHome);
        assertTrue(texts.toString(), texts.contains(info("13914000101", "kartor")));
        assertTrue(texts.toString(), texts.contains("开心 "));
        Screens.click(userHome, R.id.header_right_text);
        assertTrue(AppTests.next(userHome) instanceof UserInfoActivity);
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndSaved() throws IOException {
        Activity userInfo = userInfo(Screens.home("13914000102", "拍照"));
        Screens.click(userInfo, R.id.user_info_avatar);
        Screens.clickIn(Screens.sheet(), R.id.image_choose_takephoto_btn);
        Intent camera = shadowOf(userInfo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its picture where the app asked.
        assertEquals(TempFileProvider.CONTENT_URI_CAPTURE_IMAGE, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeImage(TempFileProvider.getTempFilePath(userInfo, 101));
        shadowOf(userInfo).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(userInfo).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Another app may only read the picture through the app's provider, not a file path.
        assertEquals("content", crop.getData().getScheme());
        writeImage(TempFileProvider.getTempFilePath(userInfo, 102));
        shadowOf(userInfo).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppTests.waitFor(() -> !"".equals(info("13914000102", "path")));
        assertTrue(info("13914000102", "path").startsWith("http://"));
    }

    @Test
    public void sexBirthdayAndCityAreSavedAsPicked() {
        Activity userInfo = userInfo(Screens.home("13914000103", "资料"));
        Screens.click(userInfo, R.id.user_info_sex);
        Dialog sexes = Screens.sheet();
        assertEquals("女", ((Button) sexes.findViewById(R.id.image_choose_album_btn)).getText().toString());
        Screens.clickIn(sexes, R.id.image_choose_album_btn);
        assertEquals("女", Screens.text(userInfo, R.id.user_info_sex_tv));
        Screens.click(userInfo, R.id.user_info_birth);
        pickDate(Screens.sheet(), 1985, 6, 15);
        assertEquals("1985-06-15", Screens.text(userInfo, R.id.user_info_birth_tv));
        Screens.click(userInfo, R.id.user_info_city);
        Dialog cities = Screens.sheet();
        Screens.clickIn(cities, R.id.city_choose_submit_btn);
        AppTests.waitFor(() -> "2".equals(info("13914000103", "sex"))
                && "1985-06-15".equals(info("13914000103", "birthday"))
                && !"".equals(info("13914000103", "city")));
        assertEquals(Screens.text(userInfo, R.id.user_info_city_tv).isEmpty(), false);
    }

    @Test
    public void nicknameAndMoodAreSavedAndShownOnReturn() {
        Activity userInfo = userInfo(Screens.home("13914000104", "旧名"));
        Screens.click(userInfo, R.id.user_info_nickName);
        Activity nickname = AppTests.next(userInfo);
        assertEquals("旧名", Screens.text(nickname, R.id.update_nickname_input));
        Screens.type(nickname, R.id.update_nickname_input, "新名");
        Screens.click(nickname, R.id.header_right_text);
        AppTests.waitFor(nickname::isFinishing);
        Screens.back(userInfo);
        assertEquals("新名", Screens.text(userInfo, R.id.user_info_nickName_tv));
        assertEquals("新名", server("13914000104").nickname());

        Screens.click(userInfo, R.id.user_info_mood);
        Activity mood = AppTests.next(userInfo);
        Screens.type(mood, R.id.update_mood_input, "  晴天  ");
        assertEquals("2/60", Screens.text(mood, R.id.update_mood_input_length));
        Screens.click(mood, R.id.header_right_text);
        AppTests.waitFor(mood::isFinishing);
        Screens.back(userInfo);
        assertEquals("晴天", Screens.text(userInfo, R.id.user_info_mood_tv));
        assertEquals("晴天", info("13914000104", "signature"));
    }

    @Test
    public void drivingLicenceTypeNumberAndDatesAreSaved() {
        Activity userInfo = userInfo(Screens.home("13914000105", "驾照"));
        Screens.click(userInfo, R.id.user_info_driving_license);
        Activity licence = AppTests.next(userInfo);
        assertTrue(licence instanceof UpdateDriverLicenseActivity);
        Screens.click(licence, R.id.update_driver_license_type);
        Screens.clickIn(Screens.sheet(), R.id.dl_type_C1_btn);
        assertEquals("C1", Screens.text(licence, R.id.update_driver_license_type_tv));

        Screens.click(licence, R.id.update_driver_license_num);
        Activity edit = AppTests.next(licence);
        assertTrue(edit instanceof CommonItemEditForResultActivity);
        Screens.type(edit, R.id.common_item_input, "440100123456");
        Screens.click(edit, R.id.header_right_text_btn);
        assertTrue(edit.isFinishing());
        shadowOf(licence).receiveResult(shadowOf(licence).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        Screens.click(licence, R.id.update_driver_license_time);
        pickDate(Screens.sheet(), 2005, 3, 1);
        assertEquals("2005-03-01", Screens.text(licence, R.id.update_driver_license_time_tv));
        AppTests.waitFor(() -> "C1".equals(info("13914000105", "license_type"))
                && "440100123456".equals(info("13914000105", "license_sn"))
                && String.valueOf(MyDateUtils.getUserTime("2005-03-01")).equals(info("13914000105", "license_time")));
    }
}
