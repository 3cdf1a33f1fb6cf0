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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import static org.robolectric.Shadows.shadowOf;

/** What the account, profile, friend and setting tests share: following screens and dialogs. */
final class Screens {

    private Screens() {
    }

    /**
     * Signs mobile in (standing for the login job) and opens the app from the launcher: the home
     * screen. The app's singletons outlive a test, so any account of an earlier test is logged out.
     */
    static Activity home(String mobile, String nickname) {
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

    /** The home screen's "我" tab, whose menu opens the profile, settings and about pages. */
    static Activity me(Activity home) {
        click(home, R.id.main_tab_owner);
        return home;
    }

    /** The user comes back to activity from the screen above it. */
    static void back(Activity activity) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        AppTests.idle(0);
    }

    /** The dialog (action sheet, picker) shown last. */
    static Dialog sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return d;
    }

    static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppTests.idle(0);
    }

    /** Lets app time pass (replies from worker threads, delays) until from or the app starts a screen, and opens it. */
    static Activity nextAfter(Activity from) {
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            return started(from) != null;
        });
        return AppTests.next(from);
    }

    /** The intent from (or the app) started last, left in place; null when none was. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Waits until an alert dialog other than before shows, and returns it. */
    static AlertDialog dialogAfter(AlertDialog before) {
        AppTests.waitFor(() -> {
            AppTests.idle(100);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != before && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits until an alert dialog shows, and returns it. */
    static AlertDialog dialog() {
        return dialogAfter(null);
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppTests.idle(0);
    }

    static void positive(AlertDialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        AppTests.idle(0);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
