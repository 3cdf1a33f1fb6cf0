package cn.obnotra.iov.app.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import kartor.server.KartorServer;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The network services: the command channel and the scheduled pulls follow the network and the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class NetworkServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theNetworkComingAndGoingStartsAndStopsTheChannelAndThePulls() {
        String uid = AppTests.signIn("13900190001", "网络");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTests.idle(0);
        AppTests.runServices();
        AppTests.waitFor(() -> KartorServer.cmdConnections(uid) == 1);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTests.idle(0);
        AppTests.waitFor(() -> KartorServer.cmdConnections(uid) == 0);
        AppTests.idle(10 * 60 * 1000);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void leavingTheAppStopsTheServicesAndComingBackStartsThem() {
        String uid = AppTests.signIn("13900190002", "后台");
        ActivityController<MainActivity> home = AppTests.openHomeController();
        AppTests.runServices();
        AppTests.waitFor(() -> KartorServer.cmdConnections(uid) == 1);

        home.pause().stop();
        AppTests.waitFor(() -> KartorServer.cmdConnections(uid) == 0);
        AppTests.idle(10 * 60 * 1000);
        assertNull(shadowOf(app).getNextStartedService());

        home.restart().resume();
        AppTests.runServices();
        AppTests.waitFor(() -> KartorServer.cmdConnections(uid) == 1);
    }
}
