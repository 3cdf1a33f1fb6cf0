package cn.obnotra.iov.app.appserverlib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.Replies;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.appserver.task.LoginByValidationTask;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.webapi.UserWebService;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** appserverlib tasks against the server: each kind of reply reaches its own callback. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTaskTest {

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static Replies.Lib<GetTrackListTask.ResJO, GetTrackListTask.ResJO> tracks(String sid) {
        GetTrackListTask.TaskParams params = new GetTrackListTask.TaskParams();
        params.userId = AccountData.getInstance(RuntimeEnvironment.getApplication()).getUserId();
        params.sessionId = sid;
        params.cid = "no-such-car";
        Replies.Lib<GetTrackListTask.ResJO, GetTrackListTask.ResJO> reply =
                new Replies.Lib<GetTrackListTask.ResJO, GetTrackListTask.ResJO>();
        new GetTrackListTask(false, reply).execute(params);
        return reply;
    }

    private static String sendCode(String mobile) {
        UserWebService.getInstance().getValidationCode(false, mobile, 1, null);
        return KartorServer.lastSmsCode(mobile);
    }

    @Test
    public void eachReplyReachesItsOwnCallback() {
        String mobile = "13812000011";
        // Registering posts the nickname in the body: the checksum covers the text as sent.
        String uid = AppTests.signIn(mobile, "Ann = <b> & 'c' \u5b89");
        assertEquals("Ann = <b> & 'c' \u5b89", KartorServer.store().user(uid).nickname());
        String sid = AccountData.getInstance(RuntimeEnvironment.getApplication()).getSessionId();

        Replies.Lib<?, ?> failure = tracks(sid);
        assertEquals("failure", failure.outcome());
        assertEquals(1, ((GetTrackListTask.ResJO) failure.value).getError());
        assertEquals("checksum", tracks("stale").outcome());
        KartorServer.setClockOffset(11 * 60 * 1000L);
        try {
            assertEquals("timestamp", tracks(sid).outcome());
        } finally {
            KartorServer.setClockOffset(0);
        }

        RuntimeException thrown = new RuntimeException("callback failed");
        Replies.Lib<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO> login =
                new Replies.Lib<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO>().throwing(thrown);
        AppServerAccountService.getInstance().loginByValidation(false, mobile, sendCode(mobile), login);
        assertEquals("success,error", login.outcome());
        assertSame(thrown, login.value);
    }

    @Test
    public void aCancelledTaskDeliversNothing() {
        final String mobile = "13812000012";
        AppTests.signIn(mobile, "Bo");
        final String before = KartorServer.store().userByMobile(mobile).sid;
        Replies.Lib<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO> login =
                new Replies.Lib<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO>();
        AppServerTaskHandle handle = AppServerAccountService.getInstance().loginByValidation(true, mobile,
                sendCode(mobile), login);

        // Without running the main looper: the server took the login and its reply is on the way.
        until(() -> !before.equals(KartorServer.store().userByMobile(mobile).sid));
        handle.cancel(true);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncHttpClientFactory.create(true).getThreadPool();
        until(() -> pool.getActiveCount() == 0);
        AppTests.idle(0);
        assertEquals("", login.outcome());
    }

    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.yield();
        }
    }
}
