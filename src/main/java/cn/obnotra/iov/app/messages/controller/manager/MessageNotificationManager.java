/*
 * Singleton event bus for message changes. Each notify method wraps one MessageChangeListener call
 * (single change, new group messages, group delete, group read) in a Serializable callback and
 * sends it as a local broadcast. The receiver registered at construction reads the callback back
 * and replays it on a snapshot of the registered listeners, on the main thread where
 * LocalBroadcastManager dispatches. The arguments are captured by each callback when the notify
 * method runs and are handed over when the listeners are called. Any exception during delivery is
 * caught and printed, so it ends that round of notifications without escaping the receiver.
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
import java.util.LinkedHashMap;
import java.util.Set;

public final class MessageNotificationManager {
    private static final String TAG = MessageNotificationManager.class.getSimpleName();


    private static final String BROADCAST_ACTION_MESSAGE_CHANGE =
            "com.cylemex.android.carter.notification.BROADCAST_ACTION_MESSAGE_CHANGE";

    private static final String BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK =
            "BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK";


    private static MessageNotificationManager sInstance;

    private final Context mAppContext;

    private final Set<MessageChangeListener> mMessageChangeListeners
            = new HashSet<MessageChangeListener>();


    /**
     * The filter matches only the message-change action. Registering happens once, here, so each
     * instance adds exactly one receiver.
     */
    private MessageNotificationManager(Context context) {
        mAppContext = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_MESSAGE_CHANGE);

        LocalBroadcastManager.getInstance(mAppContext)
                .registerReceiver(mBroadcastReceiverListener,
                        new IntentFilter(filter));
    }

    /**
     * Class-level lock on lazy creation keeps one instance, and so one receiver, per process. The
     * application context is stored so a passed-in activity is not retained.
     */
    public static synchronized MessageNotificationManager getInstance(
            Context context) {
        if (sInstance == null) {
            sInstance = new MessageNotificationManager(context.getApplicationContext());
        }
        return sInstance;
    }


    private final BroadcastReceiver mBroadcastReceiverListener
            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The try covers the whole delivery. If one listener throws, the remaining listeners
            // in that snapshot are not called, but the exception is printed rather than rethrown.
            try {
                String action = intent.getAction();
                switch (action) {
                    case BROADCAST_ACTION_MESSAGE_CHANGE:
                        MessageNotificationCallback callback = getMessageNotificationCallback(
                                intent);
                        notifyMessageListeners(callback);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private MessageNotificationCallback getMessageNotificationCallback(Intent intent) {
        return (intent == null) ? null
                : (MessageNotificationCallback) intent.getSerializableExtra(
                BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK);
    }


    /**
     * msg is final so the callback can capture it. Listeners receive that captured reference when
     * the broadcast is delivered, not when this method returns.
     */
    public void notifyMessageChange(final Message msg) {
        MessageNotificationCallback callback = new MessageNotificationCallback() {
            @Override
            public void onNotify(MessageChangeListener listener) {
                if (listener != null) {
                    listener.onChange(msg);
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onChange");

    }

    /**
     * Both collections are captured as they are and passed on to listeners unchanged. The map's
     * iteration order is its insertion order, because it is a LinkedHashMap.
     */
    public void notifyGroupMessageNew(
            final Set<String> groupId, final LinkedHashMap<String, String> messages) {
        MessageNotificationCallback callback = new MessageNotificationCallback() {
            @Override
            public void onNotify(MessageChangeListener listener) {
                if (listener != null) {
                    listener.onGroupMessageNew(groupId,messages);
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onGroupMessageNew");
    }

    public void notifyGroupMessageDelete(final String groupId) {
        MessageNotificationCallback callback = new MessageNotificationCallback() {
            @Override
            public void onNotify(MessageChangeListener listener) {
                if (listener != null) {
                    listener.onGroupMessageDelete(groupId);
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onGroupMessageDelete");
    }
  public void notifyGroupMessageRead(final String groupId) {
        MessageNotificationCallback callback = new MessageNotificationCallback() {
            @Override
            public void onNotify(MessageChangeListener listener) {
                if (listener != null) {
                    listener.onGroupMessageRead(groupId);
                }
            }
        };

        sendMessageChangeBroadcast(callback, "onGroupMessageRead");
    }



    public synchronized void registerMessageChangeListener(MessageChangeListener listener) {
        mMessageChangeListeners.add(listener);
    }

    public synchronized void unregisterMessageChangeListener(MessageChangeListener listener) {
        mMessageChangeListeners.remove(listener);
    }

    private synchronized Set<MessageChangeListener> getMessageListenersCopy() {
        return new HashSet<MessageChangeListener>(mMessageChangeListeners);
    }


    /**
     * methodName only labels the debug log line so sends can be matched to the notify method that
     * made them.
     */
    private void sendMessageChangeBroadcast(MessageNotificationCallback callback,
                                            String methodName) {
        Intent intent = new Intent(BROADCAST_ACTION_MESSAGE_CHANGE);
        intent.putExtra(BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK,
                (Serializable) callback);

        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);

        Log.d(TAG, "sendMessageChangeBroadcast：" + methodName);
    }

    /**
     * Iterates over a copy taken under the lock, so listeners may register or unregister during
     * delivery. notifiedCount also counts null listeners, which the callback skips. For example,
     * three registered entries and a non-null callback log 3, while a null callback logs 0.
     */
    private void notifyMessageListeners(MessageNotificationCallback callback) {
        Set<MessageChangeListener> listeners = getMessageListenersCopy();
        int notifiedCount = 0;

        Iterator<MessageChangeListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageChangeListener listener = iterator.next();

            if (callback != null) {
                callback.onNotify(listener);
                notifiedCount++;
            }
        }

        Log.d(TAG, "notifyMessageListeners：" + notifiedCount);
    }


    /**
     * Extends Serializable so the anonymous callbacks above can travel as an intent extra.
     * Implementations capture their arguments as fields.
     */
    public interface MessageNotificationCallback extends Serializable {
        void onNotify(MessageChangeListener listener);
    }

    /**
     * Implementations are called on the broadcast dispatch thread, after the matching notify
     * method has returned. Registration relies on HashSet equality, so registering the same
     * listener twice keeps one entry.
     */
    public interface MessageChangeListener {
        void onChange(Message msg);

        void onGroupMessageNew(Set<String> groupId , LinkedHashMap<String, String> messages);
        void onGroupMessageDelete(String groupId);
        void onFriendValidationMessageNew();
        void onFriendValidationMessageRead();
        void onGroupMessageRead(String groupId);

    }
}
