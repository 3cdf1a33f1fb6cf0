package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import kartor.server.KartorServer;
import kartor.server.Store;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the car tests share: a signed-in user at home, results handed back, the sample device. */
final class CarTests {
    static final String DEVICE = "D1000001";
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS =
            new HashMap<Activity, ActivityController<? extends Activity>>();

    private CarTests() {
    }

    /** Signs mobile in and opens the app from its launcher icon: the home screen. */
    static MainActivity home(String mobile) {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        AppTests.signIn(mobile, "车主" + mobile.substring(7));
        return launch();
    }

    /**
     * Signs mobile in, adds a car with plate (bound to the sample device when bound) through the
     * app's own request, as the add-car job does, and opens the app: the home screen.
     */
    static MainActivity homeWithCar(String mobile, String plate, boolean bound) {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        AppTests.signIn(mobile, "车主" + mobile.substring(7));
        CarEntity car = new CarEntity();
        car.setPlate(plate);
        car.setModelId("M1");
        car.setGasno("93");
        if (bound) {
            freeDevice();
            car.setDin(DEVICE);
            car.setDsn("SN1000001");
        }
        final Throwable[] failure = new Throwable[1];
        AppServerCarService.getInstance().addCar(false, car, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                failure[0] = new AssertionError(resJO.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                failure[0] = t;
            }
        });
        assertNull(failure[0]);
        return launch();
    }

    private static MainActivity launch() {
        Activity launch = AppTests.start(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppTests.idle(1500);
        Activity home = AppTests.next(launch);
        assertTrue(String.valueOf(home), home instanceof MainActivity);
        AppTests.idle(500);
        return (MainActivity) home;
    }

    /**
     * Waits, as AppTests.waitFor does, for replies from worker threads, while the app's clock
     * runs on too (50 ms a turn), so that delayed steps (a pop-up shown after 300 ms) happen.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            AppTests.idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device of the data file is free for the test that binds it (tests share the server). */
    static void freeDevice() {
        AppTests.startServer();
        Store.Car c = KartorServer.store().carOfDevice(DEVICE);
        if (c != null) {
            c.info.addProperty("bind", "0");
            c.info.remove("din");
        }
    }

    /** The one car the user with this mobile has on the server. */
    static Store.Car carOf(String mobile) {
        Store st = KartorServer.store();
        List<Store.Car> cars = st.carsOf(st.userByMobile(mobile).uid);
        assertEquals(1, cars.size());
        return cars.get(0);
    }

    /**
     * Opens the screen from (or the app) started last, as AppTests.next does, and keeps it under
     * its controller so that a result handed back goes through pause and resume.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        // a screen opened on a reply from a worker thread comes a little later
        try {
            AppTests.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            // reported below
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("no screen opened from " + from, intent != null);
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            CONTROLLERS.put(c.get(), c);
            if (CONTROLLERS.containsKey(from)) {
                CONTROLLERS.get(from).pause();
            }
            return (T) c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result child finished with back to parent, which comes to the front again. */
    static void back(Activity parent, Activity child) {
        assertTrue(child + " still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        if (CONTROLLERS.containsKey(parent)) {
            CONTROLLERS.get(parent).resume();
        }
        CONTROLLERS.remove(child);
        AppTests.idle(0);
    }

    /** The view of the fragment with id in the activity's layout. */
    static View fragmentView(Activity activity, int id) {
        return activity.getFragmentManager().findFragmentById(id).getView();
    }

    /** Taps v and lets the app go on. */
    static void tap(View v) {
        assertTrue(v.performClick());
        AppTests.idle(0);
    }

    /** Taps the view with id on the activity's screen. */
    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), v != null);
        assertTrue(v.performClick());
        AppTests.idle(0);
    }

    /** Picks the n-th item (headers left out) of the list with id once the list has it. */
    static void pick(Activity activity, int id, int n) {
        pick(activity.findViewById(id), n);
    }

    static void pick(View view, int n) {
        AbsListView list = list(view);
        View row = row(view, n);
        int pos = position(list, n);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        }
        AppTests.idle(0);
    }

    /** The n-th item's row (headers left out) of the list view (or its wrapper), once it has it. */
    static View row(View view, final int n) {
        final AbsListView list = list(view);
        AppTests.waitFor(() -> position(list, n) >= 0);
        int pos = position(list, n);
        View row = list.getAdapter().getView(pos, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return row;
    }

    private static AbsListView list(View view) {
        if (view instanceof StickyListHeadersListView) {
            return ((StickyListHeadersListView) view).getWrappedList();
        }
        if (view instanceof PullToRefreshListView) {
            return ((PullToRefreshListView) view).getRefreshListView();
        }
        return (AbsListView) view;
    }

    private static int position(AbsListView list, int n) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return -1;
        }
        for (int i = 0, k = 0; i < adapter.getCount(); i++) {
            if (adapter.isEnabled(i) && adapter.getItem(i) != null && k++ == n) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the shown view in root's tree whose text is text. */
    static void clickText(View root, String text) {
        View v = withText(root, text);
        assertTrue("no " + text, v != null);
        assertTrue(v.performClick());
        AppTests.idle(0);
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The texts of the visible views in a view's tree (a list row, a pop-up), attached or not. */
    static List<String> texts(View v) {
        List<String> texts = new ArrayList<String>();
        collect(v, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The root view of the dialog shown last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The first view of the class in root's tree. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The view with id on a card of the home list. */
    static View homeCard(MainActivity home, int id) {
        return homeItem(home, id).findViewById(id);
    }

    /** The card of the home list (laid out) that holds a view with id, once the car list has come. */
    static View homeItem(MainActivity home, int id) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.home_cards_list);
        try {
            await(() -> cardWith(list, id) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no home card with " + home.getResources().getResourceEntryName(id));
        }
        return cardWith(list, id);
    }

    private static View cardWith(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
