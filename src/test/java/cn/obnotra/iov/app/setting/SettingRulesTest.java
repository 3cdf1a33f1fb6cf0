package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.LoginByValidationTask;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.Screens;
import cn.obnotra.iov.app.webapi.UserWebService;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Error paths of the settings: a failed privacy save, signing out of a session ended elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Activity settings(Activity home) {
        Screens.click(Screens.me(home), R.id.setting);
        return AppTests.next(home);
    }

    @Test
    public void privacySwitchShowsTheSavedStateWhenTheSaveFails() {
        Activity setting = settings(Screens.home("13914000901", "失败"));
        Screens.click(setting, R.id.setting_privacy);
        Activity privacy = AppTests.next(setting);
        CheckBox open = (CheckBox) privacy.findViewById(R.id.privacy_switch);
        assertTrue(open.isChecked());
        // The phone's clock is an hour off: the server refuses the request.
        KartorServer.setClockOffset(60 * 60 * 1000L);
        try {
            Screens.click(privacy, R.id.privacy_switch);
            AppTests.waitFor(() -> "网络不给力，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            KartorServer.setClockOffset(0);
        }
        assertEquals("1", KartorServer.store().userByMobile("13914000901").info.get("privacy").getAsString());
        assertTrue(open.isChecked());
    }

    @Test
    public void signingOutOfASessionEndedElsewhereStillSignsOut() {
        Activity setting = settings(Screens.home("13914000902", "别处"));
        String oldSid = AppHelper.getInstance().getAccountData().getSessionId();
        // The same account logs in on another phone.
        UserWebService.getInstance().getValidationCode(false, "13914000902", 1, null);
        AppServerAccountService.getInstance().loginByValidation(false, "13914000902",
                KartorServer.lastSmsCode("13914000902"),
                new BaseTaskCallback<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO>() {
                    @Override
                    public void onSuccess(LoginByValidationTask.ResJO.Result result) {
                    }

                    @Override
                    public void onFailure(LoginByValidationTask.ResJO resJO) {
                        throw new AssertionError(resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        assertNotEquals(oldSid, KartorServer.store().userByMobile("13914000902").sid);

        Screens.click(setting, R.id.setting_sign_out_btn);
        assertTrue(Screens.nextAfter(setting) instanceof LoginActivity);
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        assertNotEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
