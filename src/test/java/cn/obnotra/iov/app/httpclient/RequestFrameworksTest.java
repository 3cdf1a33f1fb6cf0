package cn.obnotra.iov.app.httpclient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.Replies;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskManager;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppTokenTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The httpclient task manager (on android-async-http) and the Volley requests against the server:
 * each kind of reply reaches its own callback, and a body is signed as it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFrameworksTest {
    private static final String TEXT = "Al = <b> & 'c' \"d\" \u5b89";
    private static final long CLOCK_OFF = 11 * 60 * 1000L;

    @Before
    public void setUp() {
        AppTests.startServer();
    }

    private static String sid() {
        return AccountData.getInstance(RuntimeEnvironment.getApplication()).getSessionId();
    }

    // ---- android-async-http ----

    private static Replies.HttpGet<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO> code(String mobile,
            Replies.HttpGet<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO> reply) {
        GetInvalidationTask.QueryParams q = new GetInvalidationTask.QueryParams();
        q.mobile = mobile;
        q.reqtype = 1;
        new AppServerTaskManager(RuntimeEnvironment.getApplication())
                .executeGetTask(false, GetInvalidationTask.class, q, reply);
        return reply;
    }

    private static String nickname(String uid, String sid, String nickname) {
        UpdateMyInfoByGuideTask.QueryParams q = new UpdateMyInfoByGuideTask.QueryParams();
        q.userId = uid;
        q.sessionId = sid;
        UpdateMyInfoByGuideTask.BodyJO body = new UpdateMyInfoByGuideTask.BodyJO();
        body.nickname = nickname;
        Replies.Http<UpdateMyInfoByGuideTask.QueryParams, UpdateMyInfoByGuideTask.BodyJO, AppServerResJO> reply =
                new Replies.Http<UpdateMyInfoByGuideTask.QueryParams, UpdateMyInfoByGuideTask.BodyJO, AppServerResJO>();
        new AppServerTaskManager(RuntimeEnvironment.getApplication())
                .executePostTask(false, UpdateMyInfoByGuideTask.class, q, body, reply);
        return reply.outcome();
    }

    @Test
    public void taskManagerRepliesReachTheirCallbacks() {
        String uid = AppTests.signIn("13812000021", "Cy");
        assertEquals("success", nickname(uid, sid(), TEXT));
        assertEquals(TEXT, KartorServer.store().user(uid).nickname());
        assertEquals("checksum", nickname(uid, "stale", "Cy"));

        Replies.HttpGet<?, ?> failure = code("123", new Replies.HttpGet<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>());
        assertEquals("failure", failure.outcome());
        assertEquals(1, ((AppServerResJO) failure.value).getError());
        KartorServer.setClockOffset(-CLOCK_OFF);
        try {
            assertEquals("timestamp", code("13812000022",
                    new Replies.HttpGet<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>()).outcome());
        } finally {
            KartorServer.setClockOffset(0);
        }
        RuntimeException thrown = new RuntimeException("callback failed");
        Replies.HttpGet<?, ?> threw = code("13812000022",
                new Replies.HttpGet<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>().throwing(thrown));
        assertEquals("success,error", threw.outcome());
        assertSame(thrown, threw.value);
    }

    // ---- Volley ----

    private static Replies.Http<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO> token(
            String uid, String sid, String token,
            Replies.Http<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO> reply) {
        UpdateAppTokenTask.QueryParams q = new UpdateAppTokenTask.QueryParams();
        q.userId = uid;
        q.sessionId = sid;
        UpdateAppTokenTask.BodyJO body = new UpdateAppTokenTask.BodyJO();
        body.token = token;
        VolleyRequestManager.getInstance().execute(false, new UpdateAppTokenTask(q, body, reply), null);
        return reply;
    }

    private static Replies.Http<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO> reply() {
        return new Replies.Http<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO>();
    }

    @Test
    public void volleyRepliesReachTheirCallbacks() {
        String uid = AppTests.signIn("13812000023", "Di");
        assertEquals("success", token(uid, sid(), TEXT, reply()).outcome());
        assertEquals(TEXT, KartorServer.store().user(uid).token);
        assertEquals("checksum", token(uid, "stale", "t", reply()).outcome());

        Replies.Http<?, ?, ?> failure = token(uid, sid(), "", reply());
        assertEquals("failure", failure.outcome());
        assertEquals(1, ((AppServerResJO) failure.value).getError());
        KartorServer.setClockOffset(CLOCK_OFF);
        try {
            assertEquals("timestamp", token(uid, sid(), "t", reply()).outcome());
        } finally {
            KartorServer.setClockOffset(0);
        }
        RuntimeException thrown = new RuntimeException("callback failed");
        Replies.Http<?, ?, ?> threw = token(uid, sid(), "t", reply().throwing(thrown));
        assertEquals("success,error", threw.outcome());
        assertSame(thrown, threw.value);
    }
}
