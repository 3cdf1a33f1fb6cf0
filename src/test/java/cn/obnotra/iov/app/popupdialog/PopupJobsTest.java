package cn.obnotra.iov.app.popupdialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.BreakRuleListActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.Screens;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Popup notices and their buttons. */
@RunWith(RobolectricTestRunner.class)
public class PopupJobsTest {

    @Before
    public void setUp() {
        AppTests.startServer();
        // The app's singletons outlive a test: a notice screen of an earlier test still holds the tag.
        AppHelper.getInstance().getPopupMsgData().clearPopupTag();
    }

    /** The app fetches what the server queued (its popup service) and opens the notice screen over from. */
    private static Activity notice(Activity from) {
        AppTests.runServices();
        Activity notice = Screens.nextAfter(from);
        assertTrue(String.valueOf(notice), notice instanceof NotifyActivity);
        return notice;
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(Activity notice, String button) {
        TextView b = withText(notice.getWindow().getDecorView(), button);
        if (b == null) {
            throw new AssertionError("no button " + button + " in " + AppTests.texts(notice));
        }
        b.performClick();
        AppTests.idle(0);
    }

    @Test
    public void noticesShowInTurnAndTheirButtonsOpenAPageCallOrAskTheServer() {
        Activity home = Screens.home("13914001001", "弹窗");
        String uid = AppHelper.getInstance().getUserId();
        KartorServer.addPopup(uid, "94", "1", "S1", "{\"title\":\"活动通知\",\"txt\":\"新活动上线\",\"button\":["
                + "{\"title\":\"去看看\",\"operate\":\"G0001002\",\"parm\":{\"url\":\"http://appview.service.example:6002/appview/copy_right\"}}]}");
        KartorServer.addPopup(uid, "94", "1", "S1", "{\"title\":\"客服回访\",\"txt\":\"有问题请致电\",\"button\":["
                + "{\"title\":\"致电\",\"operate\":\"G0001003\",\"parm\":{\"tel\":\"400-000-0000\"}}]}");
        KartorServer.addPopup(uid, "94", "1", "S1", "{\"title\":\"积分\",\"txt\":\"领取签到积分\",\"button\":["
                + "{\"title\":\"领取\",\"operate\":\"G0001004\",\"parm\":{\"url\":\"http://api.service.example:6002/appserver/is_receive_points\",\"query\":{\"day\":\"1\"}}}]}");
        Activity notice = notice(home);
        assertTrue(AppTests.texts(notice).toString(), AppTests.texts(notice).contains("活动通知"));
        // Back does not dismiss a notice.
        notice.onBackPressed();
        assertFalse(notice.isFinishing());

        press(notice, "去看看");
        Intent page = shadowOf(notice).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        AppTests.idle(500);
        assertTrue(AppTests.texts(notice).toString(), AppTests.texts(notice).contains("客服回访"));

        press(notice, "致电");
        Intent call = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        AppTests.idle(500);

        press(notice, "领取");
        AppTests.waitFor(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        AppTests.idle(500);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void violationNoticeOpensTheCarsViolations() {
        Activity home = Screens.homeWithCar("13914001002", "违章弹窗", "渝A14102", false);
        String uid = AppHelper.getInstance().getUserId();
        String cid = AppHelper.getInstance().getCarData().getMyCarList(uid).get(0).carId;
        KartorServer.addPopup(uid, "94", "2", cid, "{\"title\":\"违章提醒\",\"txt\":\"新增一条违章\",\"cnt\":{\"plate\":\"渝A14102\",\"cid\":\"" + cid + "\"}}");
        Activity notice = notice(home);
        assertTrue(AppTests.texts(notice).contains("新增一条违章"));
        press(notice, "查看");
        Intent rules = shadowOf(notice).getNextStartedActivity();
        assertEquals(BreakRuleListActivity.class.getName(), rules.getComponent().getClassName());
        AppTests.idle(500);
        assertTrue(notice.isFinishing());
    }
}
