package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserver.task.LoginByValidationTask;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.appserver.task.RegisterByValidationTask;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.UserWebService;
import kartor.server.KartorServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the replacement server, a signed-in user, and following screens. */
public final class AppTests {

    private AppTests() {
    }

    /** Starts the replacement server once per JVM, with the sample device data. */
    public static void startServer() {
        try {
            KartorServer.start("stubs/server/device-data.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers mobile through the app's own requests (SMS code, register by code) and stores the
     * account as LoginActivity does after a login. Returns the user id.
     */
    public static String signIn(String mobile, String nickname) {
        startServer();
        // track pictures an earlier test left queued would still ask the server, without a session
        ImageLoader.getInstance().stop();
        UserWebService.getInstance().getValidationCode(false, mobile, 1, null);
        String code = KartorServer.lastSmsCode(mobile);
        final RegisterByValidationTask.ResJO.Result[] result = new RegisterByValidationTask.ResJO.Result[1];
        AppServerAccountService.getInstance().registerByValidation(false, mobile, code, nickname,
                new AppServerTaskCallback<RegisterByValidationTask.ResJO.Result, RegisterByValidationTask.ResJO>() {
                    @Override
                    public void onSuccess(RegisterByValidationTask.ResJO.Result r) {
                        result[0] = r;
                    }

                    @Override
                    public void onFailure(RegisterByValidationTask.ResJO resJO) {
                        throw new AssertionError(resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throw new AssertionError(throwable);
                    }

                    @Override
                    public void onTimestampInvalid() {
                    }

                    @Override
                    public void onChecksumInvalid() {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(),
                result[0].uid, result[0].sid, result[0].kartor, result[0].mobile);
        idle(0);
        return result[0].uid;
    }

    /**
     * Signs an already registered mobile in again (login by SMS code through the app's own
     * requests), as LoginActivity does. Returns the user id.
     */
    public static String logIn(String mobile) {
        startServer();
        UserWebService.getInstance().getValidationCode(false, mobile, 2, null);
        String code = KartorServer.lastSmsCode(mobile);
        final LoginByValidationTask.ResJO.Result[] result = new LoginByValidationTask.ResJO.Result[1];
        AppServerAccountService.getInstance().loginByValidation(false, mobile, code,
                new Reply<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO>() {
                    @Override
                    public void onSuccess(LoginByValidationTask.ResJO.Result r) {
                        result[0] = r;
                    }
                });
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(),
                result[0].uid, result[0].sid, result[0].kartor, result[0].mobile);
        idle(0);
        return result[0].uid;
    }

    /**
     * Adds a car with plate to the signed-in user through the app's own add-car request, bound to
     * the device din of the device data file when din is not null, and stores the car list as
     * the app does. Returns the car id.
     */
    public static String addCar(String plate, String din) {
        CarEntity car = new CarEntity();
        car.setPlate(plate);
        car.setDin(din);
        AppServerCarService.getInstance().addCar(false, car, new Reply<Void, AppServerResJO>());
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        idle(0);
        String userId = AppHelper.getInstance().getUserId();
        for (cn.obnotra.iov.app.data.content.CarInfo info : AppHelper.getInstance().getCarData().getMyCarList(userId)) {
            if (plate.equals(info.plateNum)) {
                return info.carId;
            }
        }
        throw new AssertionError("car not stored: " + plate);
    }

    /**
     * Pulls the messages waiting on the server as PullNewChatMsgService does when the command
     * channel wakes it (Robolectric runs no service by itself), and lets their events run.
     */
    public static void pullMessages() {
        ChatWebService.getInstance().receiveMessage(false, new ReceiveMessageTaskCallback("AppTests"));
        idle(0);
    }

    /**
     * Fetches url as a web view would (the hosts file sends it to the replacement server) and
     * returns the page's title; fails unless the server answers 200.
     */
    public static String pageTitle(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            int code = c.getResponseCode();
            java.io.InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            if (code != 200) {
                throw new AssertionError(code + " " + url + ": " + body);
            }
            int i = body.indexOf("<title>");
            return i < 0 ? "" : body.substring(i + 7, body.indexOf("</title>", i));
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** Deletes the signed-in user's car cid through the app's own request (frees its device). */
    public static void deleteCar(String cid) {
        CarWebService.getInstance().deleteCar(false, cid, null);
        idle(0);
    }

    /** A reply that fails the test on anything but success. */
    private static class Reply<S, F extends AppServerResJO> implements AppServerTaskCallback<S, F> {
        @Override
        public void onSuccess(S s) {
        }

        @Override
        public void onFailure(F resJO) {
            throw new AssertionError(resJO.getMsg());
        }

        @Override
        public void onError(Throwable throwable) {
            throw new AssertionError(throwable);
        }

        @Override
        public void onTimestampInvalid() {
        }

        @Override
        public void onChecksumInvalid() {
        }

        @Override
        public void onCancelled() {
        }
    }

    /** Starts the app from the launcher with a stored account and opens its home screen. */
    public static MainActivity openHome() {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        Activity launch = start(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle(1500);
        MainActivity home = (MainActivity) next(launch);
        idle(1000);
        return home;
    }

    /** Creates, starts, resumes and shows the activity, as the system would. */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Opens home from the launcher as a signed-in user would; the splash screen closes. */
    public static ActivityController<MainActivity> openHomeController() {
        SharedPreferencesUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle(1500);
        Intent home = shadowOf(launch.get()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        launch.pause().stop().destroy();
        idle(500);
        return controller;
    }

    /** Opens the screen that from (or the app) started last, or returns null when none was. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services the app started, as the system would: create, onStartCommand, and destroy
     * once the service has stopped itself; until no start is left.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                ServiceController<Service> c = Robolectric.buildService(
                        (Class<Service>) Class.forName(intent.getComponent().getClassName()), intent);
                final Service service = c.create().startCommand(0, 1).get();
                waitFor(() -> shadowOf(service).isStoppedBySelf());
                c.destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper's due tasks and lets ms of app time pass. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (replies come from worker threads); fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts a user sees on the activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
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
}
