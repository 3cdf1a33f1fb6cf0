package kartor.server;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.Replies;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.appserver.task.LoginByValidationTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientHelper;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.util.QueryParamBuilder;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.appserver.CommonDataServerUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the app's callers rest on, through the app's own request classes against the server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Replies.Lib<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO> loginByCode(
            String mobile, String code) {
        Replies.Lib<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO> reply =
                new Replies.Lib<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO>();
        AppServerAccountService.getInstance().loginByValidation(false, mobile, code, reply);
        return reply;
    }

    private static String sendCode(String mobile) {
        UserWebService.getInstance().getValidationCode(false, mobile, 1, null);
        return KartorServer.lastSmsCode(mobile);
    }

    @Test
    public void loginByCodeTakesTheCodeSentOnceAndTellsAnUnknownNumber() {
        String mobile = "13812000001";
        String uid = AppTests.signIn(mobile, "Kim");
        String code = sendCode(mobile);

        Replies.Lib<?, ?> wrong = loginByCode(mobile, code.equals("000000") ? "111111" : "000000");
        assertEquals("failure", wrong.outcome());
        assertEquals(1, ((AppServerResJO) wrong.value).getError());

        Replies.Lib<?, ?> good = loginByCode(mobile, code);
        assertEquals("success", good.outcome());
        LoginByValidationTask.ResJO.Result session = (LoginByValidationTask.ResJO.Result) good.value;
        assertEquals(uid, session.uid);
        assertEquals(KartorServer.store().user(uid).sid, session.sid);
        assertEquals(mobile, session.mobile);

        assertEquals("failure", loginByCode(mobile, code).outcome());

        // The login screen goes on to register when the number is unknown (error 99).
        Replies.Lib<?, ?> unknown = loginByCode("13812000002", sendCode("13812000002"));
        assertEquals(99, ((AppServerResJO) unknown.value).getError());
    }

    @Test
    public void aBodyOrQueryThatDoesNotMatchItsChecksumIsRefused() {
        String uid = AppTests.signIn("13812000003", "Lee");
        AccountData account = AccountData.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> query = QueryParamBuilder.create().put("uid", uid)
                .put("sid", account.getSessionId()).putTimestamp().build();
        Map<String, String> signed = AppServerUtils.processQueryParamsWithChecksum(query, "{\"token\":\"t1\"}");

        assertEquals(9002, postToken(signed, "{\"token\":\"t2\"}").getError());
        assertEquals(9002, postToken(query, "{\"token\":\"t2\"}").getError());
        assertEquals("app token", SharedPreferencesUtils.getAppToken(RuntimeEnvironment.getApplication()),
                KartorServer.store().user(uid).token);
        assertTrue(postToken(signed, "{\"token\":\"t1\"}").isSuccess());
        assertEquals("t1", KartorServer.store().user(uid).token);
    }

    private static AppServerResJO postToken(Map<String, String> query, String body) {
        final List<AppServerResJO> replies = new ArrayList<AppServerResJO>();
        AsyncHttpClientHelper.postJson(false, CommonDataServerUrl.UPDATE_APP_TOKEN, query, body,
                new JsonResponseHandler<AppServerResJO>(false, AppServerResJO.class,
                        new JsonResponseHandler.Callback<AppServerResJO>() {
                            @Override
                            public void onSuccess(AppServerResJO response) {
                                replies.add(response);
                            }

                            @Override
                            public void onFailure(AppServerResJO response) {
                                replies.add(response);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throw new AssertionError(throwable);
                            }

                            @Override
                            public void onCancelled() {
                            }
                        }, "test"), "test", null);
        return replies.get(0);
    }

    @Test
    public void aLoginElsewhereSignsTheAppOutWithTheServersNotice() {
        String mobile = "13812000004";
        AppTests.signIn(mobile, "Park");
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        loginByCode(mobile, sendCode(mobile)); // another phone signs in with this number
        String notice = KartorServer.store().userByMobile(mobile).oldSids.values().iterator().next();

        Activity launch = AppTests.start(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppTests.idle(1500);
        Activity home = AppTests.next(launch);
        AppTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && notice.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(0);
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        assertTrue(AppTests.next(home) instanceof LoginActivity);
    }

    @Test
    public void aCarsTracksComeFromTheDataFileFilteredByTimeAndPaged() {
        AppTests.signIn("13812000005", "Choi");
        CarEntity car = new CarEntity();
        car.setDin("D1000012");
        Replies.Lib<Void, AppServerResJO> added = new Replies.Lib<Void, AppServerResJO>();
        AppServerCarService.getInstance().addCar(false, car, added);
        assertEquals("success", added.outcome());
        String cid = KartorServer.store().carsOf(AccountData.getInstance(RuntimeEnvironment.getApplication())
                .getUserId()).get(0).cid;

        long now = System.currentTimeMillis() / 1000;
        assertEquals("[T12-3, T12-2]", tracks(cid, now, 1, 2, 1).toString());
        assertEquals("[T12-1]", tracks(cid, now, 2, 2, 1).toString());
        // Pulling up from the last row shown, or down from the first, brings only the rows beyond it.
        assertEquals("[T12-1]", tracks(cid, 1716336900, 1, 10, 1).toString());
        assertEquals("[T12-2, T12-3]", tracks(cid, 1716250200, 1, 10, 2).toString());
    }

    private static List<String> tracks(String cid, long start, int page, int size, int sort) {
        Replies.Lib<GetTrackListTask.ResJO, GetTrackListTask.ResJO> reply =
                new Replies.Lib<GetTrackListTask.ResJO, GetTrackListTask.ResJO>();
        AppServerCarService.getInstance().getCarTrackList(false, cid, start, page, size, sort, reply);
        assertEquals("success", reply.outcome());
        List<String> ids = new ArrayList<String>();
        for (GetTrackListTask.ResJO.Track t : ((GetTrackListTask.ResJO) reply.value).result) {
            ids.add(t.traceid);
        }
        return ids;
    }
}
