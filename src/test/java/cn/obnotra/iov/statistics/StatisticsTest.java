package cn.obnotra.iov.statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import com.umeng.analytics.MobclickAgent;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Statistics: the app's own user events go to files that the upload service sends and then deletes;
 * page views and sessions go to the analytics SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void leavingAndComingBackIsLoggedAndUploadedOnTheNextReturn() {
        String me = AppTests.signIn("13900190041", "统计");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        home.pause().stop();
        home.restart().resume();
        AppTests.runServices();
        // the file names count wall-clock seconds, and a user is away for longer than one
        long rotated = System.currentTimeMillis() / 1000;
        AppTests.waitFor(() -> System.currentTimeMillis() / 1000 > rotated);
        AppTests.idle(60 * 1000);
        home.pause().stop();
        AppTests.idle(60 * 1000);
        int before = KartorServer.store().statsFiles().size();

        home.restart().resume();
        AppTests.runServices();

        List<Store.StoredFile> files = KartorServer.store().statsFiles();
        assertEquals(before + 1, files.size());
        Store.StoredFile sent = files.get(files.size() - 1);
        assertEquals(me, sent.uid);
        assertTrue(sent.name, sent.name.matches(RuntimeEnvironment.getApplication().getPackageName() + "_" + me + "_2_\\d+\\.ktr"));
        String[] lines = new String(sent.bytes, StandardCharsets.UTF_8).split("\n");
        assertEquals(3, lines.length);
        // left the app, after a minute in it; came back
        assertTrue(lines[0], lines[0].startsWith("1,270108,"));
        assertTrue(lines[1], lines[1].matches("2,990109,\\d+,\\d+,60,2,.*"));
        assertTrue(lines[2], lines[2].startsWith("1,260108,"));
        // sent files are deleted: only the one being written stays
        for (String left : KartorStatsManager.getInstance(RuntimeEnvironment.getApplication()).getUserEventHistoryLogFilePaths()) {
            assertFalse(left, left.contains("_" + me + "_"));
        }
    }

    @Test
    public void leavingAScreenCountsAPageViewAndASession() {
        AppTests.signIn("13900190042", "页面");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        int views = MobclickAgent.getPageViews("MainActivity");
        int sessions = MobclickAgent.getSessions();

        home.pause().stop();

        assertEquals(views + 1, MobclickAgent.getPageViews("MainActivity"));
        assertEquals(sessions + 1, MobclickAgent.getSessions());
    }
}
