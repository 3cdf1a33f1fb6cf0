/*
 * Turns JPush custom messages into local chat notifications, but only while the app is not in the
 * foreground. onReceive keeps the context in mContext and passes the message bundle to
 * processCustomMessage. processCustomMessage resolves an optional bundled raw sound from the JSON
 * extras and hands on to sendNotification. sendNotification picks a channel matching the user's
 * sound and vibration settings, builds a notification that opens LaunchActivity, and posts it. The
 * static counter sNotifyId is shared by all receiver instances and is used only for ids of zero or
 * below.
 */
package cn.obnotra.iov.app.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.kartor3.R;
import cn.jpush.android.api.JPushInterface;

import java.util.regex.Pattern;

import org.json.JSONObject;

public final class MyJPushReceiver extends BroadcastReceiver {

    private final static String MSG_EXTRA_KEY_SOUND = "sound";
    private final static String MSG_EXTRA_NO_SOUND = "default";

    /**
     * Fixed id, so each new chat notification replaces the one before instead of stacking.
     */
    private final static int NOTIFY_ID_CHAT_MSG = 0x65;
    /**
     * Incremented before use, so the first id handed out is 1001.
     */
    private static int sNotifyId = 1000;

    private Context mContext;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Kept for the helper methods, which read resources and services through it rather than
        // taking the context as a parameter.
        mContext = context;
        final Bundle bundle = intent.getExtras();
        // Other JPush actions, such as notification or registration broadcasts, are ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(context, bundle);
        }
    }

    private void processCustomMessage(final Context context, final Bundle bundle) {
        final String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Uri soundUri = null;
        try {
            // A null or malformed extras string throws here, and the catch below then leaves
            // soundUri null so the message is still shown.
            JSONObject extraJekw = new JSONObject(extras);
            String strSound = extraJekw.optString(MSG_EXTRA_KEY_SOUND);
            if (!"".equals(strSound) && !MSG_EXTRA_NO_SOUND.equals(strSound)) {
                // Only the part before the first dot names the resource, so "ding.mp3" looks up
                // raw resource "ding".
                String[] soundFileUrl = strSound.split(Pattern.quote("."));
                String sound = soundFileUrl[0];
                final int soundResId = mContext.getResources().getIdentifier(sound, "raw", mContext.getPackageName());
                // getIdentifier gives 0 when no such raw resource exists, which falls back to the
                // default sound handling.
                if (soundResId != 0) {
                    soundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + soundResId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        final String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        onChatMsgReceived(title, message, soundUri);
    }

    private void onChatMsgReceived(final String title, final String message, final Uri soundUri) {
        sendNotification(title, message, soundUri, NOTIFY_ID_CHAT_MSG);
    }

    private void sendNotification(final String title, final String message, final Uri soundUri, final int notifyId) {
        // Nothing is posted while the app is on top, and the message is dropped rather than
        // queued.
        if (AppHelper.getInstance().isAppOnTop())  {
            return;
        }
        String notifyTitle = mContext.getString(R.string.app_name);
        final boolean soundOn = SharedPreferencesUtils.getNotificationSoundSetting(mContext,
                AppHelper.getInstance().getUserId());
        final boolean vibrateOn = SharedPreferencesUtils.getNotificationVibrateSetting(mContext,
                AppHelper.getInstance().getUserId());
        // Android 8 and later take sound and vibration from the channel, which can't change once
        // made, so there is one channel for each sound and vibration choice.
        final String channelId = "chat_" + (soundUri != null ? soundUri : soundOn) + "_" + vibrateOn;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, notifyTitle, NotificationManager.IMPORTANCE_DEFAULT);
            // A custom sound wins; otherwise the system default sound plays if sound is on, or the
            // channel stays silent.
            channel.setSound(soundUri != null ? soundUri : soundOn ? Settings.System.DEFAULT_NOTIFICATION_URI : null,
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableVibration(vibrateOn);
            channel.enableLights(true);
            mContext.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(notifyTitle)
                .setContentText(message)
                .setAutoCancel(true);

        boolean hasSelfSound = false;
        // hasSelfSound stops the default sound flag below from overriding the custom sound.
        if (soundUri != null) {
            hasSelfSound = true;
            builder.setSound(soundUri, AudioManager.STREAM_NOTIFICATION);
        }

        // 点击通知启动应用
        final Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(mContext, LaunchActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent.
        final PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        final Notification notification = builder.build();
        // The defaults fields matter on versions before Android 8, where channel settings do not
        // apply.
        if (!hasSelfSound && SharedPreferencesUtils.getNotificationSoundSetting(mContext,
                AppHelper.getInstance().getUserId())) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (SharedPreferencesUtils.getNotificationVibrateSetting(mContext,
                AppHelper.getInstance().getUserId())) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        final NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because NOTIFY_ID_CHAT_MSG is always passed in, this is the branch taken.
        if (notifyId > 0) {
            nm.notify(notifyId, notification);
        } else {
            nm.notify(++sNotifyId, notification);
        }
    }

}
