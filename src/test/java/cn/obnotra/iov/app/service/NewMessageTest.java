package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.home.MainActivity;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new chat message reaches the user: announced on the command channel, pulled, saved, confirmed and shown. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {

    /**
     * Runs what the app starts (from the channel's thread) until the server has handed uid all its
     * messages and popups: a service the app started earlier may run before the announcement comes.
     */
    static void runServicesWhenStarted(String uid) {
        Store.User user = KartorServer.store().user(uid);
        AppTests.waitFor(() -> {
            AppTests.runServices();
            return user.inbox.isEmpty() && user.popups.isEmpty();
        });
    }

    /** The card of the list that shows text. */
    static View cardWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (hasText(card, text)) {
                return card;
            }
        }
        throw new AssertionError("no card shows " + text);
    }

    private static boolean hasText(View v, String text) {
        return withText(v, text) != null;
    }

    /** The first text view under v that shows text, or null. */
    static TextView withText(View v, String text) {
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

    @Test
    public void anAnnouncedMessageIsCountedOnHomeAndShownInTheChat() {
        String friend = AppTests.signIn("13900190011", "老李");
        String me = AppTests.signIn("13900190012", "小王");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        AppTests.runServices();
        AppTests.waitFor(() -> KartorServer.cmdConnections(me) == 1);

        KartorServer.sendChat(friend, me, "1", "{\"txt\":\"晚上一起吃饭\"}");
        runServicesWhenStarted(me);
        AppTests.waitFor(() -> AppTests.texts(home.get()).contains("晚上一起吃饭"));
        assertTrue(AppTests.texts(home.get()).toString(), AppTests.texts(home.get()).contains("老李"));
        assertTrue(AppTests.texts(home.get()).toString(), AppTests.texts(home.get()).contains("1"));
        // today's messages show their time of day
        assertTrue(AppTests.texts(home.get()).toString(), AppTests.texts(home.get()).stream()
                .anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
        assertTrue(KartorServer.store().user(me).inbox.isEmpty());

        RecyclerView cards = (RecyclerView) home.get().findViewById(R.id.home_cards_list);
        cardWithText(cards, "老李").performClick();
        Activity chat = AppTests.next(home.get());
        AppTests.idle(500);
        assertTrue(AppTests.texts(chat).toString(), AppTests.texts(chat).contains("晚上一起吃饭"));

        KartorServer.sendChat(friend, me, "1", "{\"txt\":\"七点见\"}");
        runServicesWhenStarted(me);
        // the user scrolls down to the newest row (a row here is taller than the list)
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        AppTests.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            AppTests.idle(20);
            return AppTests.texts(chat).contains("七点见");
        });
    }

    @Test
    public void aPictureIsDownloadedAndShownAndAMissingOneOffersARetry() throws Exception {
        String friend = AppTests.signIn("13900190013", "老周");
        String me = AppTests.signIn("13900190014", "小赵");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        AppTests.runServices();
        AppTests.waitFor(() -> KartorServer.cmdConnections(me) == 1);
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==");
        String url = KartorServer.putFile(friend, "a.png", "image/png", png);
        String msgId = KartorServer.sendChat(friend, me, "3", "{\"cnt\":{\"path\":\"" + url + "\",\"w\":3,\"h\":2}}");
        runServicesWhenStarted(me);
        AppTests.waitFor(() -> AppTests.texts(home.get()).contains("老周"));
        cardWithText((ViewGroup) home.get().findViewById(R.id.home_cards_list), "老周").performClick();
        Activity chat = AppTests.next(home.get());

        AppTests.waitFor(() -> {
            AppTests.idle(0);
            List<View> spinners = views(chat.getWindow().getDecorView(), R.id.loading);
            return spinners.size() == 1 && spinners.get(0).getVisibility() == View.GONE;
        });
        assertEquals(View.GONE, views(chat.getWindow().getDecorView(), R.id.msg_receive_status_fail).get(0).getVisibility());
        Message stored = DbHelperMessage.getMessage(me, msgId);
        assertArrayEquals(png, Files.readAllBytes(new File(stored.msgExtraLocalUri).toPath()));

        KartorServer.sendChat(friend, me, "3", "{\"cnt\":{\"path\":\"" + url.replace("/files/", "/files/0") + "\",\"w\":3,\"h\":2}}");
        runServicesWhenStarted(me);
        AppTests.waitFor(() -> {
            AppTests.idle(0);
            List<View> fails = views(chat.getWindow().getDecorView(), R.id.msg_receive_status_fail);
            return fails.get(fails.size() - 1).getVisibility() == View.VISIBLE;
        });
        List<View> fails = views(chat.getWindow().getDecorView(), R.id.msg_receive_status_fail);
        fails.get(fails.size() - 1).performClick();
        assertEquals("是否重新下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The views with id under v, in layout order. */
    static List<View> views(View v, int id) {
        List<View> found = new ArrayList<View>();
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return found;
    }
}
