/*
 * Singleton that announces popup-message events, new ids or a read id, to
 * PopupMessageChangeListener objects through an in-process local broadcast with its own action
 * string. Each public method wraps one listener call in a Serializable callback and broadcasts it.
 * The receiver registered in the constructor takes the callback from the intent and runs it
 * against a snapshot of the listeners. Delivery therefore happens later, on the main thread where
 * local broadcasts are dispatched, and exceptions raised there are caught and printed.
 * Registration and the snapshot share the instance lock.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PopupMessageNotificationManager {
    private static final String TAG = PopupMessageNotificationManager.class.getSimpleName();

    private static final String BROADCAST_ACTION_MESSAGE_CHANGE =
            "com.cylemex.android.carter.notification.BROADCAST_ACTION_POPUP_CHANGE";

    private static final String BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK =
            "BROADCAST_EXTRA_POPUP_NOTIFICATION_CALLBACK";


    private static PopupMessageNotificationManager sInstance;

    private final Context mAppContext;

    private final Set<PopupMessageChangeListener> mMessageChangeListeners
            = new HashSet<PopupMessageChangeListener>();


    /**
     * Registers the single receiver for the popup action. Its filter matches no other action, so
     * the other managers' broadcasts never reach it.
     */
    private PopupMessageNotificationManager(Context context) {
        mAppContext = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_MESSAGE_CHANGE);

        LocalBroadcastManager.getInstance(mAppContext)
                .registerReceiver(mBroadcastReceiverListener,
                        new IntentFilter(filter));
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance and one receiver.
     * The application context is stored instead of the argument.
     */
    public static synchronized PopupMessageNotificationManager getInstance(
            Context context) {
        if (sInstance == null) {
            sInstance = new PopupMessageNotificationManager(context.getApplicationContext());
        }
        return sInstance;
    }


    private final BroadcastReceiver mBroadcastReceiverListener
            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Catching everything keeps a throwing listener from escaping the receiver, but the
            // listeners after it in that snapshot are skipped for this event.
            try {
                String action = intent.getAction();
                switch (action) {
                    case BROADCAST_ACTION_MESSAGE_CHANGE:
                        PopupMessageNotificationCallback callback = getMessageNotificationCallback(
                                intent);
                        notifyMessageListeners(callback);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private PopupMessageNotificationCallback getMessageNotificationCallback(Intent intent) {
        return (intent == null) ? null
                : (PopupMessageNotificationCallback) intent.getSerializableExtra(
                BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK);
    }


    /**
     * Despite its name, this sends the event rather than receiving it. The id set is captured as
     * given and handed to each listener when the broadcast is dispatched.
     */
    public void onPopupMessageNew(final Set<String> msgId) {
        PopupMessageNotificationCallback callback = new PopupMessageNotificationCallback() {
            @Override
            public void onNotify(PopupMessageChangeListener listener) {
                if (listener != null) {
                    listener.onPopupMessageNew(msgId);
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onPopupMessageNew");
    }

    /**
     * Broadcasts a read event for a single id. Listeners get the captured id later, on the
     * dispatch thread.
     */
    public void onPopupMessageRead(final String msgId) {
        PopupMessageNotificationCallback callback = new PopupMessageNotificationCallback() {
            @Override
            public void onNotify(PopupMessageChangeListener listener) {
                if (listener != null) {
                    listener.onPopupMessageRead(msgId);
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onPopupMessageRead");
    }


    public synchronized void registerMessageChangeListener(PopupMessageChangeListener listener) {
        mMessageChangeListeners.add(listener);
    }

    public synchronized void unregisterMessageChangeListener(PopupMessageChangeListener listener) {
        mMessageChangeListeners.remove(listener);
    }

    /**
     * The copy is taken under the same lock as register and unregister, so iterating it cannot
     * clash with concurrent changes to the set.
     */
    private synchronized Set<PopupMessageChangeListener> getMessageListenersCopy() {
        return new HashSet<PopupMessageChangeListener>(mMessageChangeListeners);
    }


    /**
     * methodName appears only in the debug log, to identify which event was broadcast.
     */
    private void sendMessageChangeBroadcast(PopupMessageNotificationCallback callback,
                                            String methodName) {
        Intent intent = new Intent(BROADCAST_ACTION_MESSAGE_CHANGE);
        intent.putExtra(BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK,
                (Serializable) callback);

        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);

        Log.d(TAG, "sendMessageChangeBroadcast：" + methodName);
    }

    /**
     * notifiedCount counts callback calls, including those on null entries the callback ignores.
     * For example, two listeners give 2 and a null callback gives 0.
     */
    private void notifyMessageListeners(PopupMessageNotificationCallback callback) {
        Set<PopupMessageChangeListener> listeners = getMessageListenersCopy();
        int notifiedCount = 0;

        Iterator<PopupMessageChangeListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            PopupMessageChangeListener listener = iterator.next();

            if (callback != null) {
                callback.onNotify(listener);
                notifiedCount++;
            }
        }

        Log.d(TAG, "notifyMessageListeners：" + notifiedCount);
    }


    /**
     * Serializable so instances can be stored with putExtra(String, Serializable) and read back
     * with getSerializableExtra.
     */
    public interface PopupMessageNotificationCallback extends Serializable {
        void onNotify(PopupMessageChangeListener listener);
    }

    public interface PopupMessageChangeListener {
        void onPopupMessageNew(Set<String> msgId);

        void onPopupMessageRead(String msgId);
    }
}
