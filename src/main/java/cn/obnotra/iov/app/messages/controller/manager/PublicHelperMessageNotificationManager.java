/*
 * Singleton that broadcasts public-helper message events (a changed message, latest, new, old) to
 * registered PublicHelperMessageChangeListener objects. Each notify method wraps one listener call
 * in a Serializable callback, attaches it to an intent with this manager's own action, and sends
 * it through LocalBroadcastManager. The receiver registered in the constructor takes the callback
 * back out and applies it to a snapshot of the listener set on the main dispatch thread.
 * PublicHelperMessageController calls notifyMessageNew after each successful insert when
 * notification is requested. Exceptions during delivery are caught and printed so they stay inside
 * the receiver.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.obnotra.iov.app.data.content.Message;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PublicHelperMessageNotificationManager {
    private static final String TAG = PublicHelperMessageNotificationManager.class.getSimpleName();

    private static final String BROADCAST_ACTION_PUBLIC_HELPER_MESSAGE_CHANGE =
            "com.cylemex.android.carter.notification.BROADCAST_ACTION_PUBLIC_HELPER_MESSAGE_CHANGE";

    /**
     * This extra key has the same text as the one in MessageNotificationManager. The two do not
     * mix, because each receiver filters on a different action string.
     */
    private static final String BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK =
            "BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK";


    private static PublicHelperMessageNotificationManager sInstance;

    private final Context mAppContext;

    private final Set<PublicHelperMessageChangeListener> mMessageChangeListeners
            = new HashSet<PublicHelperMessageChangeListener>();


    /**
     * Registers the single receiver for this action. It is created once per instance, and
     * instances come only from getInstance.
     */
    private PublicHelperMessageNotificationManager(Context context) {
        mAppContext = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_PUBLIC_HELPER_MESSAGE_CHANGE);

        LocalBroadcastManager.getInstance(mAppContext)
                .registerReceiver(mBroadcastReceiverListener,
                        new IntentFilter(filter));
    }

    /**
     * Synchronized on the class so concurrent first calls cannot create a second instance and
     * receiver. Only the application context is kept.
     */
    public static synchronized PublicHelperMessageNotificationManager getInstance(
            Context context) {
        if (sInstance == null) {
            sInstance = new PublicHelperMessageNotificationManager(context.getApplicationContext());
        }
        return sInstance;
    }


    private final BroadcastReceiver mBroadcastReceiverListener
            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Catches any exception from a listener, which stops the rest of that snapshot for
            // this event but keeps the exception from propagating out of the receiver.
            try {
                String action = intent.getAction();
                switch (action) {
                    case BROADCAST_ACTION_PUBLIC_HELPER_MESSAGE_CHANGE:
                        PublicHelperMessageNotificationCallback callback = getMessageNotificationCallback(
                                intent);
                        notifyMessageListeners(callback);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private PublicHelperMessageNotificationCallback getMessageNotificationCallback(Intent intent) {
        return (intent == null) ? null
                : (PublicHelperMessageNotificationCallback) intent.getSerializableExtra(
                BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK);
    }


    /**
     * The captured msg reference is what listeners receive when the broadcast is dispatched, after
     * this method has returned.
     */
    public void notifyMessageChange(final Message msg) {
        PublicHelperMessageNotificationCallback callback = new PublicHelperMessageNotificationCallback() {
            @Override
            public void onNotify(PublicHelperMessageChangeListener listener) {
                if (listener != null) {
                    listener.onChange(msg);
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onChange");

    }

    /**
     * Carries no data. Listeners are only told to react through onLatest.
     */
    public void notifyMessageLatest() {
        PublicHelperMessageNotificationCallback callback = new PublicHelperMessageNotificationCallback() {
            @Override
            public void onNotify(PublicHelperMessageChangeListener listener) {
                if (listener != null) {
                    listener.onLatest();
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onLatest");
    }

    /**
     * Sent by PublicHelperMessageController after a successful insert with needNotify set.
     * Listeners get onNew with no argument, so they must read the new rows themselves.
     */
    public void notifyMessageNew() {
        PublicHelperMessageNotificationCallback callback = new PublicHelperMessageNotificationCallback() {
            @Override
            public void onNotify(PublicHelperMessageChangeListener listener) {
                if (listener != null) {
                    listener.onNew();
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onNew");
    }
    /**
     * Like the other no-argument events, this only triggers onOld on each listener.
     */
    public void notifyMessageOld() {
        PublicHelperMessageNotificationCallback callback = new PublicHelperMessageNotificationCallback() {
            @Override
            public void onNotify(PublicHelperMessageChangeListener listener) {
                if (listener != null) {
                    listener.onOld();
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onOld");
    }


    /**
     * Set membership follows the listener's equals and hashCode, so adding the same listener twice
     * keeps one entry and one unregister removes it.
     */
    public synchronized void registerPublicHelperMessageChangeListener(PublicHelperMessageChangeListener listener) {
        mMessageChangeListeners.add(listener);
    }

    public synchronized void unregisterPublicHelperMessageChangeListener(PublicHelperMessageChangeListener listener) {
        mMessageChangeListeners.remove(listener);
    }

    /**
     * Returns a fresh copy taken under the lock, so delivery can iterate while other threads
     * register or unregister.
     */
    private synchronized Set<PublicHelperMessageChangeListener> getMessageListenersCopy() {
        return new HashSet<PublicHelperMessageChangeListener>(mMessageChangeListeners);
    }


    /**
     * The intent carries only the callback. methodName is used solely for the debug log.
     */
    private void sendMessageChangeBroadcast(PublicHelperMessageNotificationCallback callback,
                                            String methodName) {
        Intent intent = new Intent(BROADCAST_ACTION_PUBLIC_HELPER_MESSAGE_CHANGE);
        intent.putExtra(BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK, (Serializable) callback);

        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);

        Log.d(TAG, "sendMessageChangeBroadcast：" + methodName);
    }

    /**
     * notifiedCount is incremented for every entry once the callback is non-null, even for null
     * listeners the callback skips. For example, four entries log 4, and a missing extra logs 0.
     */
    private void notifyMessageListeners(PublicHelperMessageNotificationCallback callback) {
        Set<PublicHelperMessageChangeListener> listeners = getMessageListenersCopy();
        int notifiedCount = 0;

        Iterator<PublicHelperMessageChangeListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            PublicHelperMessageChangeListener listener = iterator.next();

            if (callback != null) {
                callback.onNotify(listener);
                notifiedCount++;
            }
        }

        Log.d(TAG, "notifyMessageListeners："+notifiedCount);
    }


    /**
     * Serializable so each anonymous callback can be put on the intent and read back with
     * getSerializableExtra.
     */
    public interface PublicHelperMessageNotificationCallback extends Serializable {
        void onNotify(PublicHelperMessageChangeListener listener);
    }

    /**
     * Listeners are called on the local broadcast dispatch thread, one event per broadcast. Only
     * onChange carries data.
     */
    public interface PublicHelperMessageChangeListener {
        void onChange(Message msg);
        void onLatest();
        void onNew();
        void onOld();
    }
}
