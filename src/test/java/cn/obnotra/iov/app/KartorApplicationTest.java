package cn.obnotra.iov.app;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.data.database.OpenHelperAppData;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.UserWebService;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, first step: the application Robolectric creates from the manifest runs onCreate whole. */
@RunWith(RobolectricTestRunner.class)
public class KartorApplicationTest {

    @Test
    public void onCreateRunsToTheEnd() {
        KartorApplication app = (KartorApplication) RuntimeEnvironment.getApplication();
        assertSame(app, KartorApplication.getInstance());
        assertNotNull(AppHelper.getInstance());
        assertNotNull(CommonDataWebService.getInstance());
        assertNotNull(UserWebService.getInstance());
        assertNotNull(RankWebService.getInstance());
        assertNotNull(PublicHelperWebService.getInstance());
        assertTrue(OpenHelperAppData.getWritableDb().isOpen());
        assertTrue(OpenHelperUserData.getWritableDb("u1").isOpen());
        // The network services start inside the try block, after the map SDK, and again on the
        // connectivity broadcast: seeing them proves that block ran through.
        List<String> started = new ArrayList<String>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getShortClassName());
        }
        assertTrue(started.toString(), started.contains("com.cylemex.android.carter.service.CmdChannelWatchService"));
        assertTrue(started.toString(), started.contains("com.cylemex.android.carter.service.PullNewChatMsgService"));
        assertTrue(started.toString(), started.contains("com.cylemex.android.carter.service.PullNewPopupMsgService"));
    }
}
