package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;

import static cn.obnotra.iov.app.home.HomeScreens.carMore;
import static cn.obnotra.iov.app.home.HomeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ranking and its detail, shared ranking snapshots, PK detail; each shared. */
@RunWith(RobolectricTestRunner.class)
public class RankingJobsTest {

    private String mBoundCar;

    @After
    public void freeTheDevice() {
        if (mBoundCar != null) {
            AppTests.deleteCar(mBoundCar);
        }
    }

    private MainActivity home(String mobile, String plate) {
        AppTests.signIn(mobile, "排名");
        mBoundCar = AppTests.addCar(plate, "D1000001");
        return AppTests.openHome();
    }

    @Test
    public void theRankingShowsTheCarsRanksAndIsShared() {
        MainActivity home = home("13800017501", "渝A17501");
        carMore(home, "渝A17501", "排名");
        Activity ranking = AppTests.next(home);
        View fragment = ranking.findViewById(R.id.ranking_fragment);
        AppTests.waitFor(() -> "12.4".equals(text(fragment, R.id.rank_mileage_tv)));
        assertTrue(texts(fragment.findViewById(R.id.rank_kartor_mileage)).contains("1520"));
        assertTrue(texts(fragment.findViewById(R.id.rank_friend_mileage)).contains("1"));
        // the driving time agrees with the mileage and speed: 12.4 km at 74.4 km/h
        assertEquals("10min", text(fragment, R.id.rank_time_tv));

        AppTests.idle(0);
        tap(ranking.findViewById(R.id.header_right_btn));
        assertShared(ranking);

        // another car: 1.9 km at 38 km/h
        freeTheDevice();
        mBoundCar = null;
        AppTests.signIn("13800017505", "排名");
        AppTests.addCar("渝A17505", "D1000013");
        MainActivity second = AppTests.openHome();
        carMore(second, "渝A17505", "排名");
        View other = AppTests.next(second).findViewById(R.id.ranking_fragment);
        AppTests.waitFor(() -> "1.9".equals(text(other, R.id.rank_mileage_tv)));
        assertEquals("3min", text(other, R.id.rank_time_tv));
    }

    @Test
    public void aRankingsDetailListsFriendsAndAllDriversAndIsShared() {
        MainActivity home = home("13800017502", "渝A17502");
        carMore(home, "渝A17502", "排名");
        Activity ranking = AppTests.next(home);
        View fragment = ranking.findViewById(R.id.ranking_fragment);
        AppTests.waitFor(() -> "12.4".equals(text(fragment, R.id.rank_mileage_tv)));
        fragment.findViewById(R.id.rank_fuel_layout).performClick();

        Activity detail = AppTests.next(ranking);
        assertEquals("平均油耗", text(detail.findViewById(R.id.common_title_layout), R.id.header_title));
        View list = detail.findViewById(R.id.ranking_fragment);
        AppTests.waitFor(() -> "第1名".equals(text(list, R.id.rank_detail_my_rank_tv)));
        assertEquals("好友排名", text(list, R.id.rank_detail_scope_tv));
        detail.findViewById(R.id.rank_kartor_tv).performClick();
        assertEquals("驾图排名", text(list, R.id.rank_detail_scope_tv));
        assertEquals("第1520名", text(list, R.id.rank_detail_my_rank_tv));

        tap(detail.findViewById(R.id.header_right_btn));
        assertShared(detail);
    }

    @Test
    public void sharedRankingSnapshotsShowWhatWasSharedAndOnlyTheOwnerReshares() {
        MainActivity home = home("13800017503", "渝A17503");
        String me = cn.obnotra.iov.app.sys.AppHelper.getInstance().getUserId();
        GetUserRankingTask.ResJO.RankingResult rank = new GetUserRankingTask.ResJO.RankingResult();
        rank.mile = 33.3;
        rank.milefriend = 2;
        rank.milekartor = 400;
        // as a shared ranking message of a chat opens it
        ActivityNav.chat().startRankListShare(home, mBoundCar, me, "S1", "http://appview.service.example/share?id=S1",
                rank, home.getPageInfo());
        Activity shared = AppTests.next(home);
        assertEquals("33.3", text(shared.findViewById(R.id.ranking_fragment), R.id.rank_mileage_tv));
        shared.findViewById(R.id.header_right_btn).performClick();
        assertShared(shared);

        GetRankingDetailTask.ResJO.RankingDetailResult detail = new GetRankingDetailTask.ResJO.RankingDetailResult();
        detail.friend = new GetRankingDetailTask.ResJO.RankingDetailResult.Rank();
        detail.friend.uid = "someone-else";
        detail.friend.rank = 3;
        detail.friend.values = new GetRankingDetailTask.ResJO.RankingDetailResult.Values();
        detail.kartor = detail.friend;
        ActivityNav.chat().startRankDetailShare(home, mBoundCar, "2", "S2", "http://appview.service.example/share?id=S2",
                detail, home.getPageInfo());
        Activity snapshot = AppTests.next(home);
        assertEquals("行驶里程", text(snapshot.findViewById(R.id.common_title_layout), R.id.header_title));
        assertEquals("第3名", text(snapshot.findViewById(R.id.ranking_fragment), R.id.rank_detail_my_rank_tv));
        assertEquals(View.GONE, snapshot.findViewById(R.id.header_right_btn).getVisibility());
    }

    @Test
    public void aPksDetailShowsItsHistoryAndTheChampionShares() {
        MainActivity home = home("13800017504", "渝A17504");
        String me = cn.obnotra.iov.app.sys.AppHelper.getInstance().getUserId();
        MessageBody.CntCarReceivePkResult pk = new MessageBody.CntCarReceivePkResult();
        pk.type = "2";
        pk.pkbatch = "PKB1";
        pk.pkid = "PK1";
        pk.winner = 1;
        pk.time = 1715529600;
        pk.champion = pk.new Actor();
        pk.champion.uid = me;
        pk.champion.carname = "渝A17504";
        pk.champion.values = pk.champion.new Value();
        pk.champion.values.value1 = 80.5;
        pk.defier = pk.new Actor();
        pk.defier.uid = "rival";
        pk.defier.carname = "Rival car";
        pk.defier.values = pk.defier.new Value();
        pk.defier.values.value1 = 60.2;
        // as a PK message of a chat opens it
        ActivityNav.chat().startPkDetailActivity(home, mBoundCar, pk, null, null, home.getPageInfo());
        Activity detail = AppTests.next(home);
        ListView history = (ListView) detail.findViewById(R.id.pk_history_list);
        AppTests.waitFor(() -> history.getAdapter().getCount() == 2);
        View row = history.getAdapter().getView(1, null, history);
        assertTrue(texts(row).toString(), texts(row).contains("Rival car\n60.2km"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.header_right_btn).getVisibility());

        tap(detail.findViewById(R.id.header_right_btn));
        assertShared(detail);
    }

    private static void assertShared(Activity from) {
        AppTests.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent share = shadowOf(from).getNextStartedActivity();
        assertEquals(SelectSharingPlatformActivity.class.getName(), share.getComponent().getClassName());
    }

    /** A finger tap on the screen where v shows (the touch goes to whatever takes it there). */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        AppTests.idle(0);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
