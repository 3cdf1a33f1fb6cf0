// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which is not served.
// There is no positioning here: a started client reports no fix until something (a test or the
// start command) sets one with setDeviceLocation, which is not part of the SDK. A fix set is then
// reported once, from the main looper, to every started client, and once again to each client as
// it starts. The option's scan span is not repeated.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private static BDLocation sDeviceLocation;
    private static final List<LocationClient> sStartedClients = new ArrayList<LocationClient>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    /** Stand-in only: the fix every started client reports from now on (null: none). */
    public static void setDeviceLocation(BDLocation location) {
        sDeviceLocation = location;
        for (LocationClient client : new ArrayList<LocationClient>(sStartedClients)) {
            client.postFix();
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (!sStartedClients.contains(this)) {
            sStartedClients.add(this);
            postFix();
        }
    }

    public void stop() {
        sStartedClients.remove(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void postFix() {
        final BDLocation location = sDeviceLocation;
        if (location == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
