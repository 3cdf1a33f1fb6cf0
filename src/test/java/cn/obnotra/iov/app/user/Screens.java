package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.app.Instrumentation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.AppHelper;
import kartor.server.KartorServer;
import kartor.server.Store;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import static org.robolectric.Shadows.shadowOf;

/** What the account, profile, friend and setting tests share: following screens and dialogs. */
public final class Screens {

    private Screens() {
    }

    /**
     * Signs mobile in (standing for the login job) and opens the app from the launcher: the home
     * screen. The app's singletons outlive a test, so any account of an earlier test is logged out.
     */
    public static Activity home(String mobile, String nickname) {
        AppHelper.getInstance().logout();
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        AppTests.signIn(mobile, nickname);
        Activity launch = AppTests.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity home = nextAfter(launch);
        if (!(home instanceof MainActivity)) {
            throw new AssertionError(home);
        }
        return home;
    }

    /** The device of the data file that a test binds its car to. */
    public static final String DEVICE = "D1000001";

    /**
     * As home, with a car of plate added first through the app's own request (as the add-car job
     * does), bound to the sample device when bound; the home screen shows once the app has the car.
     */
    public static Activity homeWithCar(String mobile, String nickname, String plate, boolean bound) {
        AppHelper.getInstance().logout();
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        final String uid = AppTests.signIn(mobile, nickname);
        CarEntity car = new CarEntity();
        car.setPlate(plate);
        car.setModelId("M1");
        if (bound) {
            // Tests share the server: the device leaves any car an earlier test bound it to.
            Store.Car holder = KartorServer.store().carOfDevice(DEVICE);
            if (holder != null) {
                holder.info.addProperty("bind", "0");
                holder.info.remove("din");
            }
            car.setDin(DEVICE);
            car.setDsn("SN1000001");
        }
        final Object[] failure = new Object[1];
        AppServerCarService.getInstance().addCar(false, car, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                failure[0] = resJO.getMsg();
            }

            @Override
            public void onError(Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        Activity launch = AppTests.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity home = nextAfter(launch);
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            return !AppHelper.getInstance().getCarData().getMyCarList(uid).isEmpty();
        });
        return home;
    }

    /** The home screen's "我" tab, whose menu opens the profile, settings and about pages. */
    public static Activity me(Activity home) {
        click(home, R.id.main_tab_owner);
        return home;
    }

    /** The user comes back to activity from the screen above it. */
    public static void back(Activity activity) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        AppTests.idle(0);
    }

    /** The dialog (action sheet, picker) shown last. */
    public static Dialog sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return d;
    }

    public static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppTests.idle(0);
    }

    /** Lets app time pass (replies from worker threads, delays) until from or the app starts a screen, and opens it. */
    public static Activity nextAfter(Activity from) {
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            return started(from) != null;
        });
        return AppTests.next(from);
    }

    /** The intent from (or the app) started last, left in place; null when none was. */
    public static Intent started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Waits until an alert dialog other than before shows, and returns it. */
    public static AlertDialog dialogAfter(AlertDialog before) {
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != before && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits until an alert dialog shows, and returns it. */
    public static AlertDialog dialog() {
        return dialogAfter(null);
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppTests.idle(0);
    }

    public static void positive(AlertDialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        AppTests.idle(0);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
