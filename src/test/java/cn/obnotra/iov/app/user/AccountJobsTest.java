package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.AlertDialog;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.setting.SettingActivity;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My account: Kartor number, mobile, login and pay passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Store.User server(String mobile) {
        return KartorServer.store().userByMobile(mobile);
    }

    /** "我" menu → 设置 → 我的账号, once it has loaded. */
    private static Activity myAccount(String mobile) {
        Activity home = Screens.home(mobile, "账号");
        Screens.click(Screens.me(home), R.id.setting);
        Activity setting = AppTests.next(home);
        assertTrue(setting instanceof SettingActivity);
        Screens.click(setting, R.id.setting_my_account);
        Activity account = AppTests.next(setting);
        assertTrue(account instanceof MyAccountActivity);
        AppTests.waitFor(() -> AppTests.texts(account).contains("设置登录密码"));
        return account;
    }

    /** The identity check: code to the bound mobile, then 下一步. */
    private static Activity verifyIdentity(Activity verify, String mobile) {
        assertTrue(verify instanceof VerifyIdentityActivity);
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), Screens.text(verify, R.id.phone_num));
        Screens.click(verify, R.id.get_verify_code_btn);
        AppTests.waitFor(() -> KartorServer.lastSmsCode(mobile) != null);
        Screens.type(verify, R.id.verify_code_edit, KartorServer.lastSmsCode(mobile));
        Screens.click(verify, R.id.verify_identity_next_btn);
        return Screens.nextAfter(verify);
    }

    @Test
    public void kartorNumberIsSetOnlyOnce() {
        Activity account = myAccount("13914000201");
        assertTrue(AppTests.texts(account).contains("未设置"));
        Screens.click(account, R.id.my_account_kartorNo);
        Activity kartorNo = AppTests.next(account);
        assertTrue(kartorNo instanceof UpdateKartorNoActivity);
        Screens.type(kartorNo, R.id.update_kartorNo_input, "kt-0201");
        Screens.click(kartorNo, R.id.header_text_right_button_tv);
        AppTests.waitFor(kartorNo::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("kt-0201", server("13914000201").info.get("kartor").getAsString());

        Screens.back(account);
        AppTests.waitFor(() -> AppTests.texts(account).contains("kt-0201"));
        Screens.click(account, R.id.my_account_kartorNo);
        assertEquals("驾图号已存在，不能修改", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Screens.started(account));
    }

    @Test
    public void mobileIsChangedAfterTheIdentityCheck() {
        Activity account = myAccount("13914000202");
        Screens.click(account, R.id.my_account_mobileNo);
        Activity bound = AppTests.next(account);
        assertEquals("已绑定手机号：139****0202", Screens.text(bound, R.id.update_mobileNo_bind_mobileNo_tv));
        Screens.click(bound, R.id.update_mobileNo_bind_bindBtn);
        Activity update = verifyIdentity(AppTests.next(bound), "13914000202");
        assertTrue(update instanceof UpdateMobileNoActivity);
        Screens.type(update, R.id.phone_num, "1391400021");
        Screens.click(update, R.id.get_verify_code_btn);
        AlertDialog refused = Screens.dialog();
        assertEquals("请输入正确手机号", Screens.message(refused));
        Screens.positive(refused);
        assertNull(KartorServer.lastSmsCode("1391400021"));
        // The user mends the number and taps again: the field is read anew, no refusal shows.
        Screens.type(update, R.id.phone_num, "13914000212");
        Screens.click(update, R.id.get_verify_code_btn);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse("refused again: " + Screens.message(latest), latest.isShowing());
        AppTests.waitFor(() -> KartorServer.lastSmsCode("13914000212") != null);
        Screens.type(update, R.id.verify_code_edit, KartorServer.lastSmsCode("13914000212"));
        Screens.click(update, R.id.update_mobile_confirm);
        Activity boundAgain = Screens.nextAfter(update);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(boundAgain instanceof UpdateMobileNoBindActivity);
        assertEquals("已绑定手机号：139****0212", Screens.text(boundAgain, R.id.update_mobileNo_bind_mobileNo_tv));
        assertEquals(null, server("13914000202"));
        assertEquals("账号", server("13914000212").nickname());
    }

    /** 我的账号 row → identity check → new password twice → 提交; back on 我的账号. */
    private static Activity setPassword(Activity account, int row, String mobile, String password) {
        Screens.click(account, row);
        Activity update = verifyIdentity(AppTests.next(account), mobile);
        assertTrue(update instanceof UpdatePasswordActivity);
        Screens.type(update, R.id.update_password_new_pwd, password);
        Screens.type(update, R.id.update_password_confirm_new_pwd, password);
        Screens.click(update, R.id.update_password_submit);
        Activity back = Screens.nextAfter(update);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(back instanceof MyAccountActivity);
        return back;
    }

    @Test
    public void loginAndPayPasswordsAreSetAfterTheIdentityCheck() {
        Activity account = myAccount("13914000203");
        Activity back = setPassword(account, R.id.my_account_login_password, "13914000203", "abc12345");
        AppTests.waitFor(() -> AppTests.texts(back).contains("修改登录密码"));
        assertEquals(DigestUtils.md5Hex("abc12345"), server("13914000203").password);

        setPassword(back, R.id.my_account_pay_password, "13914000203", "pay#2024");
        assertEquals(DigestUtils.md5Hex("pay#2024"), server("13914000203").payPassword);
    }
}
