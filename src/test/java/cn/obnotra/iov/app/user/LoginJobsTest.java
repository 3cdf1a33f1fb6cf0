package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch by a partner link and the ways to log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        // The app's singletons (and the account database they hold) outlive a test.
        AppHelper.getInstance().logout();
    }

    /** A link the partner "sample-partner" signs as the server checks it (AccountApi.partnerSignature). */
    private static Intent partnerLink(String mobile, String nickname) {
        String content = "{\"mobile\":\"" + mobile + "\",\"nickname\":\"" + nickname + "\"}";
        String signature = DigestUtils.md5Hex("sample-partner" + "mobile=" + mobile + "&nickname=" + nickname
                + "sample-partner-secret");
        return new Intent(Intent.ACTION_VIEW, Uri.parse("baishida://applogin?appid=sample-partner&signature="
                + signature + "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)));
    }

    private static Activity login() {
        Activity launch = AppTests.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        AppTests.idle(1500);
        Activity login = AppTests.next(launch);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** A user the server knows who is not signed in on this phone. */
    private static String registered(String mobile, String nickname) {
        String uid = AppTests.signIn(mobile, nickname);
        AppHelper.getInstance().logout();
        return uid;
    }

    @Test
    public void partnerLinkSignsInAndOpensHome() {
        Activity launch = AppTests.start(LaunchActivity.class, partnerLink("13914000001", "partner"));
        assertTrue(Screens.nextAfter(launch) instanceof MainActivity);
        Store.User u = KartorServer.store().userByMobile("13914000001");
        assertEquals("sample-partner", u.partner);
        assertEquals(u.uid, AppHelper.getInstance().getUserId());
    }

    @Test
    public void partnerLinkForAnExistingAccountOffersTheLogin() {
        registered("13914000002", "own");
        Activity launch = AppTests.start(LaunchActivity.class, partnerLink("13914000002", "partner"));
        AlertDialog dialog = Screens.dialog();
        assertEquals("该账号已经存在，请直接使用原账号登录！", Screens.message(dialog));
        Screens.positive(dialog);
        assertTrue(AppTests.next(launch) instanceof LoginActivity);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void partnerLinkWhoseContentIsNotJsonShowsTheError() {
        Activity launch = AppTests.start(LaunchActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("baishida://applogin?appid=sample-partner&signature=00&content=mobile")));
        assertEquals("参数错误!", ShadowToast.getTextOfLatestToast());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void smsCodeForANewNumberRegistersThroughNicknameAndAddCarPrompt() {
        Activity login = login();
        Screens.type(login, R.id.login_account_edit, "13914000003");
        Screens.click(login, R.id.login_validation_btn);
        AppTests.waitFor(() -> KartorServer.lastSmsCode("13914000003") != null);
        Screens.type(login, R.id.login_verification_code, KartorServer.lastSmsCode("13914000003"));
        Screens.click(login, R.id.login_enter_btn);
        Activity complete = Screens.nextAfter(login);
        assertTrue(complete instanceof MobileRegisterCompleteInfoActivity);
        Screens.type(complete, R.id.nick_name_edit, "新人");
        Screens.click(complete, R.id.commit_btn);
        Activity nav = Screens.nextAfter(complete);
        assertTrue(nav instanceof RegisterNavAddCarActivity);
        assertEquals("新人", KartorServer.store().userByMobile("13914000003").nickname());
        // The prompt offers the add-car screen (with or without a device) or home.
        Screens.click(nav, R.id.bind_car);
        assertEquals(AddNewCarActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        Screens.click(nav, R.id.header_rightBtn);
        assertTrue(AppTests.next(nav) instanceof MainActivity);
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        registered("13914000004", "wrong");
        Activity login = login();
        Screens.type(login, R.id.login_account_edit, "13914000004");
        Screens.click(login, R.id.login_validation_btn);
        AppTests.waitFor(() -> KartorServer.lastSmsCode("13914000004") != null);
        Screens.type(login, R.id.login_verification_code, "000000".equals(KartorServer.lastSmsCode("13914000004")) ? "111111" : "000000");
        Screens.click(login, R.id.login_enter_btn);
        assertEquals("verification code is wrong or expired", Screens.message(Screens.dialog()));
        assertEquals(null, Screens.started(login));
    }

    @Test
    public void sentSmsLogsInAfterTheSmsAppReturns() {
        String uid = registered("13914000005", "sms");
        Activity login = login();
        assertFalse(login.findViewById(R.id.login_no_validation_btn).isShown());
        Screens.type(login, R.id.login_account_edit, "13914000005");
        Screens.click(login, R.id.login_validation_btn);
        AppTests.waitFor(() -> KartorServer.lastSmsCode("13914000005") != null);
        AppTests.idle(16000);
        Screens.click(login, R.id.login_no_validation_btn);
        AppTests.waitFor(() -> Screens.started(login) != null);
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS app sends the prefilled text; the phone then returns to the app.
        KartorServer.receiveSms(sms.getData().getSchemeSpecificPart().equals("10690000") ? "13914000005" : "?",
                sms.getStringExtra("sms_body"));
        shadowOf(login).receiveResult(sms, Activity.RESULT_OK, null);
        assertTrue(Screens.nextAfter(login) instanceof MainActivity);
        assertEquals(uid, AppHelper.getInstance().getUserId());
    }

    @Test
    public void passwordLogsIn() {
        String uid = registered("13914000006", "pwd");
        KartorServer.store().user(uid).password = DigestUtils.md5Hex("secret66");
        Activity login = login();
        Screens.click(login, R.id.login_by_paw_btn);
        Activity byPassword = AppTests.next(login);
        assertTrue(byPassword instanceof LoginByPasswordActivity);
        Screens.type(byPassword, R.id.user_name_edit, "13914000006");
        Screens.type(byPassword, R.id.password_edit, "secret66");
        Screens.click(byPassword, R.id.commit);
        assertTrue(Screens.nextAfter(byPassword) instanceof MainActivity);
        assertEquals(uid, AppHelper.getInstance().getUserId());
        assertNotNull(KartorServer.store().user(uid).sid);
    }
}
