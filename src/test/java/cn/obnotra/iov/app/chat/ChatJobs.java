package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.CreateCircleTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateCircleTask;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.webapi.UserWebService;
import kartor.server.KartorServer;
import kartor.server.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the chat, contacts and messages tests share: two users, the receiving path, views by text. */
public final class ChatJobs {

    private ChatJobs() {
    }

    /** A phone past its first launch, with its storage card mounted. */
    public static void setUpPhone() {
        AppTests.startServer();
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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

    /** The stored account creates a circle of its friends (and cars) by the app's own request; returns its gid. */
    public static String createCircle(String... memberIds) {
        ArrayList<RequestMembers> members = new ArrayList<RequestMembers>();
        for (String id : memberIds) {
            // "car:" + car id: one of my cars, sharing what a new circle car shares by default.
            RequestMembers m = new RequestMembers();
            m.mid = id.startsWith("car:") ? id.substring(4) : id;
            m.mtype = id.startsWith("car:") ? 2 : 1;
            if (m.mtype == 2) {
                m.rights = CarPermission.getDefaultPermission(RuntimeEnvironment.getApplication());
            }
            members.add(m);
        }
        final String[] gid = new String[1];
        GroupWebService.getInstance().createCircle(false, members, new CreateCircleTaskCallback() {
            @Override
            public void onSuccess(CreateCircleTask.QueryParams q, CreateCircleTask.BodyJO b, CreateCircleTask.ResJO r) {
                super.onSuccess(q, b, r);
                gid[0] = r.result.gid;
            }
        });
        AppTests.idle(0);
        return gid[0];
    }

    /** The user comes back to activity from the screens it opened (it pauses and resumes). */
    public static void backTo(Activity activity) {
        ActivityController<?> controller = CONTROLLERS.get(activity);
        if (controller != null) {
            controller.pause().stop().restart().start().resume();
            AppTests.idle(0);
            return;
        }
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        AppTests.idle(0);
    }

    /** Hands the result the finished child screen set back to the parent that started it. */
    public static void returnResult(Activity parent, Activity child) {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(parent).getNextStartedActivityForResult();
        } while (!request.intent.getComponent().getClassName().equals(child.getClass().getName()));
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppTests.idle(0);
    }

    /**
     * The stored account adds a car with the device din (null: none) by the app's own requests (the
     * add-car job) and has the app store its car list; returns the car id.
     */
    public static String addCar(String plate, String nickname, String din) {
        CarEntity car = new CarEntity();
        car.setPlate(plate);
        car.setNickName(nickname);
        car.setDin(din);
        return addCar(car);
    }

    /** As addCar(plate, nickname, din), with every field the add-car screens fill. */
    public static String addCar(CarEntity car) {
        String plate = car.getPlate();
        AppServerCarService.getInstance().addCar(false, car, null);
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        AppTests.idle(0);
        String uid = AppHelper.getInstance().getUserId();
        for (CarInfo c : AppHelper.getInstance().getCarData().getMyCarList(uid)) {
            if (plate.equals(c.plateNum)) {
                return c.carId;
            }
        }
        throw new AssertionError("car not stored");
    }

    /** The gid of the group of uid that got the last message. */
    public static String lastGroupOf(String uid) {
        String gid = null;
        long last = -1;
        for (Store.Group g : KartorServer.store().groupsOf(uid)) {
            List<JsonObject> list = KartorServer.store().messagesOf(g.gid);
            if (!list.isEmpty()) {
                long id = Long.parseLong(list.get(list.size() - 1).get("msgid").getAsString());
                if (id > last) {
                    last = id;
                    gid = g.gid;
                }
            }
        }
        return gid;
    }

    /** How many car markers the map stand-in of activity holds (what the map draws). */
    public static int mapMarkers(Activity activity) {
        com.baidu.mapapi.map.MapView map = find(activity.getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class);
        try {
            java.lang.reflect.Field f = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("mOverlays");
            f.setAccessible(true);
            int n = 0;
            for (Object o : (List<?>) f.get(map.getMap())) {
                n += o instanceof com.baidu.mapapi.map.Marker ? 1 : 0;
            }
            return n;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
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

    /** Opens the chat gid from an open screen as the app's navigator does, and returns it. */
    public static Activity openChat(Activity from, String gid, String gtype) {
        ActivityNav.chat().startManChat(from, gid, gtype, ((BaseActivity) from).getPageInfo());
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<ManChatActivity> controller = Robolectric.buildActivity(ManChatActivity.class, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        AppTests.idle(500);
        return controller.get();
    }

    private static final java.util.Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** Waits until the activity shows a text starting with prefix, and returns its view. */
    public static TextView waitShownStarting(final Activity activity, final String prefix) {
        final TextView[] found = new TextView[1];
        try {
            AppTests.waitFor(() -> {
                AppTests.idle(20);
                found[0] = findStarting(activity.getWindow().getDecorView(), prefix);
                return found[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + prefix + "...\" in " + AppTests.texts(activity));
        }
        return found[0];
    }

    private static TextView findStarting(View v, String prefix) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findStarting(((ViewGroup) v).getChildAt(i), prefix);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The view with id inside the list row that holds v. */
    public static View inRow(View v, int id) {
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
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

    /** Taps the row of the list that shows text. */
    public static void clickRow(Activity activity, String text) {
        View v = waitShown(activity, text);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        AppTests.idle(0);
    }

    /** Taps the row of the list (an AdapterView shown on activity) that shows text. */
    public static void clickRowIn(Activity activity, android.widget.AdapterView<?> list, String text) {
        waitShown(activity, text);
        View v = findText(list, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the list");
        }
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        AppTests.idle(0);
    }

    /** Holds a finger on v (or the view around it that takes long presses) past the long-press time, then lifts it. */
    public static void longPress(View v) {
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        AppTests.idle(ViewConfiguration.getLongPressTimeout() + 100);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, 2, 0));
        AppTests.idle(0);
    }

    /** The items of the shown list dialog (a long-press menu). */
    public static List<String> menuItems() {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<String> items = new java.util.ArrayList<String>();
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            items.add(String.valueOf(d.getListView().getAdapter().getItem(i)));
        }
        return items;
    }

    /** Taps the item of the shown list dialog. */
    public static void clickMenuItem(String item) {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        int i = menuItems().indexOf(item);
        if (i < 0) {
            throw new AssertionError("no " + item + " in " + menuItems());
        }
        d.getListView().performItemClick(null, i, i);
        AppTests.idle(0);
    }

    /** Clicks the nearest clickable view around the shown text. */
    public static void clickText(Activity activity, String text) {
        if (findText(activity, text) == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppTests.texts(activity));
        }
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the nearest clickable view around the shown text (in a dialog's views, say). */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\"");
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppTests.idle(0);
    }
}
