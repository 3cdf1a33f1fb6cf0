/*
 * Singleton that relays "app update" events to registered AppChangeListener objects over an
 * in-process LocalBroadcastManager broadcast. notifyAppUpdate wraps the listener call in a
 * Serializable AppNotificationCallback, puts it on an intent and sends it. The receiver registered
 * in the constructor takes the callback back out and runs it against a snapshot of the listener
 * set. Listeners are therefore called later, on the main thread where local broadcasts are
 * dispatched, not inside notifyAppUpdate. The listener set is touched only under the instance
 * lock, so register and unregister may be called from any thread.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AppNotificationManager {

    private static final String BROADCAST_ACTION_APP_CHANGE
            = "com.cylemex.android.carter.notification.BROADCAST_ACTION_APP_CHANGE";


    private static final String BROADCAST_EXTRA_APP_NOTIFICATION_CALLBACK =
            "BROADCAST_EXTRA_APP_NOTIFICATION_CALLBACK";


    private static AppNotificationManager sInstance;

    private final Context mAppContext;

    private final Set<AppChangeListener> mAppChangeListeners
            = new HashSet<AppChangeListener>();


    /**
     * The receiver is registered here, once per instance. Because instances come only from
     * getInstance, each process has a single receiver for this action.
     */
    private AppNotificationManager(Context context) {
        mAppContext = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_APP_CHANGE);

        LocalBroadcastManager.getInstance(mAppContext)
                .registerReceiver(mBroadcastReceiverListener, filter);
    }

    /**
     * Synchronized on the class, so two concurrent first calls cannot build two instances that
     * would each register a receiver and deliver every event twice.
     */
    public static synchronized AppNotificationManager getInstance(
            Context context) {
        if (sInstance == null) {
            sInstance = new AppNotificationManager(context.getApplicationContext());
        }
        return sInstance;
    }


    /**
     * Field initialisers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private final BroadcastReceiver mBroadcastReceiverListener
            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BROADCAST_ACTION_APP_CHANGE:
                    AppNotificationCallback callback = getAppNotificationCallback(intent);
                    notifyAppListeners(callback);
                    break;
            }
        }
    };




    public void notifyAppUpdate() {
        // The anonymous callback implements a Serializable interface so it can be stored as an
        // intent extra. It skips null listeners, which a HashSet can hold.
        AppNotificationCallback callback = new AppNotificationCallback() {
            @Override
            public void onNotify(AppChangeListener listener) {
                if (listener != null) {
                    listener.onAppUpdate();
                }
            }
        };

        sendAppChangeBroadcast(callback);
    }




    public synchronized void registerAppChangeListener(AppChangeListener listener) {
        mAppChangeListeners.add(listener);
    }

    public synchronized void unregisterAppChangeListener(AppChangeListener listener) {
        mAppChangeListeners.remove(listener);
    }

    /**
     * Built under the lock, so listeners that register or unregister while being notified change
     * only the real set, not the one being iterated.
     */
    private synchronized Set<AppChangeListener> getMessageListenersCopy() {
        return new HashSet<AppChangeListener>(mAppChangeListeners);
    }


    private AppNotificationCallback getAppNotificationCallback(Intent intent) {
        return (intent == null) ? null
                : (AppNotificationCallback) intent.getSerializableExtra(
                BROADCAST_EXTRA_APP_NOTIFICATION_CALLBACK);
    }

    private void sendAppChangeBroadcast(AppNotificationCallback callback) {
        Intent intent = new Intent(BROADCAST_ACTION_APP_CHANGE);
        // The cast selects the Serializable overload of putExtra, which is how
        // getAppNotificationCallback reads it back.
        intent.putExtra(BROADCAST_EXTRA_APP_NOTIFICATION_CALLBACK, (Serializable) callback);

        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }

    private void notifyAppListeners(AppNotificationCallback callback) {
        Set<AppChangeListener> listeners = getMessageListenersCopy();

        Iterator<AppChangeListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AppChangeListener listener = iterator.next();

            // A null callback, as from an intent without the extra, notifies no one.
            if (callback != null) {
                callback.onNotify(listener);
            }
        }
    }





    public interface AppChangeListener {
        void onAppUpdate();
    }

    public interface AppNotificationCallback extends Serializable {
        void onNotify(AppChangeListener listener);
    }
}
