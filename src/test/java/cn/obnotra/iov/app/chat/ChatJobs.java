package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.webapi.UserWebService;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the chat, contacts and messages tests share: two users, the receiving path, views by text. */
public final class ChatJobs {

    private ChatJobs() {
    }

    /** Makes uid (signed in before) the stored account again, as a login on this phone does. */
    public static void switchTo(String uid) {
        Store.User u = KartorServer.store().user(uid);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(), uid, u.sid,
                u.info.get("kartor").getAsString(), u.info.get("mobile").getAsString());
        AppTests.idle(0);
    }

    /** The stored account befriends uid by the app's own request (stands for the add-friend job). */
    public static void befriend(String uid) {
        UserWebService.getInstance().addFriend(false, uid, "", null);
    }

    /** The gid of the server's chat of type gtype holding both users. */
    public static String pairGroup(String uid, String otherUid, String gtype) {
        for (Store.Group g : KartorServer.store().groupsOf(uid)) {
            if (gtype.equals(g.gtype) && g.member(otherUid, 1) != null) {
                return g.gid;
            }
        }
        throw new AssertionError("no group");
    }

    /** The last message the server stored for gid: its sender mid and its body text "message". */
    public static JsonObject lastMessage(String gid) {
        List<JsonObject> list = KartorServer.store().messagesOf(gid);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Runs the services the app started (the scheduled pull, the command channel's pull) as the
     * system would, until the server holds no more messages for uid.
     */
    @SuppressWarnings("unchecked")
    public static void receive(final String uid) {
        AppTests.idle(0);
        Application app = RuntimeEnvironment.getApplication();
        boolean pulled = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                pulled |= c.getSimpleName().equals("PullNewChatMsgService");
                Robolectric.buildService(c, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!pulled) {
            // The schedule pulls each minute.
            AppTests.idle(60000);
            receive(uid);
            return;
        }
        AppTests.waitFor(() -> KartorServer.store().user(uid).inbox.isEmpty());
        AppTests.idle(100);
    }

    /** Starts the app from the launcher with the stored account and returns the home screen. */
    public static Activity home() {
        Activity launch = AppTests.start(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppTests.idle(1500);
        Activity home = AppTests.next(launch);
        AppTests.idle(500);
        return home;
    }

    /** Waits (replies from worker threads, frames drawn) until the activity shows text, and returns its view. */
    public static TextView waitShown(final Activity activity, final String text) {
        try {
            AppTests.waitFor(() -> {
                AppTests.idle(20);
                return findText(activity, text) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + AppTests.texts(activity));
        }
        return findText(activity, text);
    }

    /** The shown view whose text is text, or null. */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static TextView findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the shown text. */
    public static void clickText(Activity activity, String text) {
        View v = findText(activity, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppTests.texts(activity));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppTests.idle(0);
    }
}
