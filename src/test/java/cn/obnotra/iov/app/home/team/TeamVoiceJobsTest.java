package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.chat.ChatJobs;
import cn.obnotra.iov.app.webapi.UserWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team map's push-to-talk: one member talks, another member's team map plays it. */
@RunWith(RobolectricTestRunner.class)
public class TeamVoiceJobsTest {

    @Before
    public void setUp() {
        ChatJobs.setUpPhone();
    }

    @Test
    public void aMemberHoldsTalkAndTheOtherMembersTeamMapPlaysTheVoice() {
        String wang = AppTests.signIn("13800017231", "老王");
        String li = AppTests.signIn("13800017232", "小李");
        ChatJobs.befriend(wang);
        String liCar = ChatJobs.addCar("渝A17231", "小蓝", null);
        String gid = ChatJobs.createCircle(wang, "car:" + liCar);
        UserWebService.getInstance().createTeam(false, gid, liCar, 3600, null);
        ChatJobs.switchTo(wang);
        ChatJobs.home();
        ChatJobs.receive(wang);

        // Li holds the talk button on the team map for 3 s and lets go.
        ChatJobs.switchTo(li);
        Activity liHome = ChatJobs.home();
        ChatJobs.receive(li);
        ActivityController<TeamMapActivity> liMap = teamMap(liHome, gid);
        View talk = liMap.get().findViewById(R.id.voice_btn);
        // the team-end mask over the button shows only once the team has ended
        assertFalse(liMap.get().findViewById(R.id.voice_btn_team_end_mask).isShown());
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppTests.idle(3200);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return ChatJobs.lastMessage(gid) != null && "2".equals(ChatJobs.lastMessage(gid).get("type").getAsString());
        });
        assertTrue(ChatJobs.lastMessage(gid).get("message").getAsString().contains("\"t\":2"));
        assertEquals(li, ChatJobs.lastMessage(gid).get("mid").getAsString());
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return ChatJobs.findText(liMap.get(), "发送成功") != null;
        });
        liMap.pause().stop().destroy();

        // Wang's team map, open when the voice arrives, plays it.
        ChatJobs.switchTo(wang);
        ActivityController<TeamMapActivity> wangMap = teamMap(ChatJobs.home(), gid);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ChatJobs.receive(wang);
        View playing = wangMap.get().findViewById(R.id.voice_play_layer);
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            return playing.isShown();
        });
        assertTrue(wangMap.get().findViewById(R.id.user_avatar_playing).isShown());
    }

    /** The circle's chat, then its bar of the team going on: the team map, as the user opens it. */
    private static ActivityController<TeamMapActivity> teamMap(Activity home, String gid) {
        Activity circle = ChatJobs.openChat(home, gid, "6");
        View bar = circle.findViewById(R.id.circle_team_prompt_layout);
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            return bar.isShown();
        });
        bar.performClick();
        AppTests.idle(0);
        Intent intent = shadowOf(circle).getNextStartedActivity();
        assertEquals(TeamMapActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TeamMapActivity> map = Robolectric.buildActivity(TeamMapActivity.class, intent).setup();
        AppTests.idle(500);
        return map;
    }
}
