/*
 * Keeps one application-wide handle to the system NotificationManager so any caller can clear
 * every notification this app has posted with a single call.
 */
package cn.obnotra.iov.app.sys;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationController {
    private static volatile NotificationController sInstance;
    private final Context mContext;
    private final NotificationManager mNotificationManager;

    /**
     * Created lazily under the class lock; the application context is used so the cached service
     * is not bound to an Activity.
     */
    public static synchronized NotificationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationController(context.getApplicationContext());
        }
        return sInstance;
    }

    private NotificationController(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService
                (Context.NOTIFICATION_SERVICE);
    }

    public void cancelAllNotifications() {
        mNotificationManager.cancelAll();
    }
}
