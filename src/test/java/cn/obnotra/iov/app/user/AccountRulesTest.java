package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the login and account screens check, and the server's refusals they show. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Activity login() {
        AppHelper.getInstance().logout();
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        Activity launch = AppTests.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        AppTests.idle(1500);
        return AppTests.next(launch);
    }

    private static Activity myAccount(String mobile) {
        Activity home = Screens.home(mobile, "规则");
        Screens.click(Screens.me(home), R.id.setting);
        Activity setting = AppTests.next(home);
        assertTrue(setting instanceof SettingActivity);
        Screens.click(setting, R.id.setting_my_account);
        Activity account = AppTests.next(setting);
        AppTests.waitFor(() -> AppTests.texts(account).contains("设置登录密码"));
        return account;
    }

    @Test
    public void loginRefusesAnInvalidNumberAndAMissingCode() {
        Activity login = login();
        assertTrue(login instanceof LoginActivity);
        Screens.type(login, R.id.login_account_edit, "11111111111");
        Screens.click(login, R.id.login_validation_btn);
        assertEquals("请输入有效的手机号。", Screens.message(Screens.dialog()));
        Screens.positive(Screens.dialog());
        assertNull(KartorServer.lastSmsCode("11111111111"));
        Screens.type(login, R.id.login_account_edit, "13914000801");
        Screens.click(login, R.id.login_enter_btn);
        assertEquals("请填写手机号或验证码。", Screens.message(Screens.dialog()));
    }

    @Test
    public void passwordLoginShowsTheServersRefusal() {
        AppTests.signIn("13914000802", "密码错");
        Activity login = login();
        Screens.click(login, R.id.login_by_paw_btn);
        Activity byPassword = AppTests.next(login);
        Screens.click(byPassword, R.id.commit);
        assertEquals("登录账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        Screens.type(byPassword, R.id.user_name_edit, "13914000802");
        Screens.type(byPassword, R.id.password_edit, "nopassword");
        Screens.click(byPassword, R.id.commit);
        AppTests.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.started(byPassword));
    }

    @Test
    public void kartorNumberMustBeWellFormedAndFree() {
        AppHelper.getInstance().logout();
        AppTests.signIn("13914000803", "先到");
        KartorServer.store().userByMobile("13914000803").info.addProperty("kartor", "taken803");
        Activity account = myAccount("13914000804");
        Screens.click(account, R.id.my_account_kartorNo);
        Activity kartorNo = AppTests.next(account);
        Screens.type(kartorNo, R.id.update_kartorNo_input, "8abcdef");
        Screens.click(kartorNo, R.id.header_text_right_button_tv);
        assertEquals("请输入正确的驾图号", ShadowToast.getTextOfLatestToast());
        Screens.type(kartorNo, R.id.update_kartorNo_input, "taken803");
        Screens.click(kartorNo, R.id.header_text_right_button_tv);
        AppTests.waitFor(() -> "this Kartor number is taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", KartorServer.store().userByMobile("13914000804").info.get("kartor").getAsString());
    }

    @Test
    public void newPasswordMustMatchAndHaveSixToThirtyTwoCharacters() {
        Activity account = myAccount("13914000805");
        Screens.click(account, R.id.my_account_login_password);
        Activity verify = AppTests.next(account);
        Screens.click(verify, R.id.get_verify_code_btn);
        AppTests.waitFor(() -> KartorServer.lastSmsCode("13914000805") != null);
        Screens.type(verify, R.id.verify_code_edit, "000000".equals(KartorServer.lastSmsCode("13914000805")) ? "111111" : "000000");
        Screens.click(verify, R.id.verify_identity_next_btn);
        AppTests.waitFor(() -> "verification code is wrong or expired".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(verify, R.id.verify_code_edit, KartorServer.lastSmsCode("13914000805"));
        Screens.click(verify, R.id.verify_identity_next_btn);
        Activity update = Screens.nextAfter(verify);
        assertTrue(update instanceof UpdatePasswordActivity);

        Screens.type(update, R.id.update_password_new_pwd, "abc12345");
        Screens.type(update, R.id.update_password_confirm_new_pwd, "abc12346");
        Screens.click(update, R.id.update_password_submit);
        assertEquals("两次密码不一致，请重新设置！", ShadowToast.getTextOfLatestToast());
        Screens.type(update, R.id.update_password_new_pwd, "ab12");
        Screens.type(update, R.id.update_password_confirm_new_pwd, "ab12");
        Screens.click(update, R.id.update_password_submit);
        assertEquals("密码长度应不小于6个字符且不大于32个字符", ShadowToast.getTextOfLatestToast());
        // At most 32 characters go in, as the message says.
        String forty = "abcdefghij0123456789abcdefghij0123456789";
        Screens.type(update, R.id.update_password_new_pwd, forty);
        assertEquals(forty.substring(0, 32), Screens.text(update, R.id.update_password_new_pwd));
        // Only printable ASCII is taken.
        Screens.type(update, R.id.update_password_confirm_new_pwd, "密码");
        assertEquals("", Screens.text(update, R.id.update_password_confirm_new_pwd));
        assertNull(KartorServer.store().userByMobile("13914000805").password);
    }

    @Test
    public void mobileBoundToAnotherUserIsRefused() {
        AppHelper.getInstance().logout();
        AppTests.signIn("13914000806", "占用");
        Activity account = myAccount("13914000807");
        Screens.click(account, R.id.my_account_mobileNo);
        Activity bound = AppTests.next(account);
        Screens.click(bound, R.id.update_mobileNo_bind_bindBtn);
        Activity verify = AppTests.next(bound);
        Screens.click(verify, R.id.get_verify_code_btn);
        AppTests.waitFor(() -> KartorServer.lastSmsCode("13914000807") != null);
        Screens.type(verify, R.id.verify_code_edit, KartorServer.lastSmsCode("13914000807"));
        Screens.click(verify, R.id.verify_identity_next_btn);
        Activity update = Screens.nextAfter(verify);
        Screens.type(update, R.id.phone_num, "13914000806");
        Screens.click(update, R.id.get_verify_code_btn);
        AppTests.waitFor(() -> KartorServer.lastSmsCode("13914000806") != null);
        Screens.type(update, R.id.verify_code_edit, KartorServer.lastSmsCode("13914000806"));
        Screens.click(update, R.id.update_mobile_confirm);
        AppTests.waitFor(() -> "this mobile number is already bound".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13914000807", KartorServer.store().userByMobile("13914000807").info.get("mobile").getAsString());
    }
}
