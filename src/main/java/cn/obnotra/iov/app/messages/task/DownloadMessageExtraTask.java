package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.util.Log;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file of a received voice or image message (cnt.path of its body) into the local
 * media folder. On success the row gets msgExtraLocalUri and extra status "10", otherwise extra
 * status "-1" (the bubble then offers a retry). msgLocalType "1" reads table message, "2" the
 * public helper table. run() returns at once; the download runs on its own thread.
 */
public final class DownloadMessageExtraTask {
    private static final String TAG = DownloadMessageExtraTask.class.getSimpleName();

    private final String mMyUserId;
    private final String mMsgId;
    private final String mMsgLocalType;

    public DownloadMessageExtraTask(String myUserId, String msgId, String msgLocalType) {
        mMyUserId = myUserId;
        mMsgId = msgId;
        mMsgLocalType = msgLocalType;
    }

    public void run() {
        Message message = Message.MSG_LOCAL_TYPE_PUBLIC_HELPER.equals(mMsgLocalType)
                ? DbHelperPublicHelperMessage.getMessage(mMyUserId, mMsgId)
                : DbHelperMessage.getMessage(mMyUserId, mMsgId);
        if (message == null || !mMsgId.equals(message.msgId)) {
            Log.e(TAG, "message not found:" + mMsgId);
            return;
        }

        String remoteUrl = null;
        String localPath = null;
        if (Message.MSG_TYPE_VOICE.equals(message.msgType)) {
            MessageBody.Voice voice = MessageBody.Voice.parse(message.msgBody);
            remoteUrl = voice != null && voice.cnt != null ? voice.cnt.path : null;
            localPath = MessageUtils.genVoiceLocalPath();
        } else if (Message.MSG_TYPE_IMAGE.equals(message.msgType)) {
            MessageBody.Image image = MessageBody.Image.parse(message.msgBody);
            remoteUrl = image != null && image.cnt != null ? image.cnt.path : null;
            localPath = MessageUtils.genImageLocalPath();
        }

        if (MyTextUtils.isBlank(remoteUrl) || localPath == null) {
            onFinished(null);
            return;
        }

        final String url = remoteUrl;
        final String path = localPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                onFinished(download(url, path) ? path : null);
            }
        }, TAG).start();
    }

    private void onFinished(String localPath) {
        ContentValues contentValues;
        if (localPath != null) {
            contentValues = new MessageTable.ContentValuesBuilder()
                    .msgExtraLocalUri(localPath)
                    .msgExtraStatus(Message.MSG_EXTRA_STATUS_READY)
                    .build();
        } else {
            contentValues = new MessageTable.ContentValuesBuilder()
                    .msgExtraStatus(Message.MSG_EXTRA_STATUS_FAILED)
                    .build();
        }
        AppHelper.getInstance().getMessageController()
                .updateMessage(mMyUserId, mMsgId, contentValues, mMsgLocalType);
    }

    private static boolean download(String url, String localPath) {
        File file = new File(localPath);
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(Configs.HTTP_CONNECT_TIMEOUT);
            connection.setReadTimeout(Configs.HTTP_READ_TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.length() > 0;
        } catch (IOException e) {
            Log.e(TAG, "download failed:" + url, e);
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
