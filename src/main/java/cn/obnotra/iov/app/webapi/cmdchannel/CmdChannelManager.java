package cn.obnotra.iov.app.webapi.cmdchannel;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.config.Configs;

import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The command channel: a TCP connection to CmdChannelConfigs.host:port on which the server tells
 * the app that something new waits for it, so the app pulls it at once instead of at its next
 * poll. CmdChannelWatchService calls check about once a minute; close may be called from any
 * thread.
 * <p>
 * Protocol: lines of UTF-8 text, each ending in "\n".
 * <pre>
 * app -> server  LOGIN &lt;uid&gt; &lt;sid&gt;  first line after connecting: the account's user id
 *                                  and session id (as sent as uid / sid to the app server)
 * server -> app  OK                the session is valid; any other line (for example
 *                                  "ERROR &lt;reason&gt;") refuses it, and the server then closes
 * server -> app  MSG               new chat messages wait: the app pulls messages_get
 * server -> app  POPUP             new popup messages wait: the app pulls popup_get
 * app -> server  PING              sent on each check while connected
 * server -> app  PONG              answer to PING
 * </pre>
 * Lines the app does not know are ignored. Either side may close the connection at any time; the
 * app connects again on its next check. Right after OK the app pulls both kinds once, so a server
 * needs to notify only what arrives while the connection is up.
 */
public final class CmdChannelManager {
    private static final String TAG = CmdChannelManager.class.getSimpleName();

    private static CmdChannelManager sInstance;

    private final Context mAppContext;

    private Socket mSocket;
    private Writer mWriter;
    private String mUserId;
    private String mSessionId;
    /**
     * Bumped by each close, so a connection made while close ran is dropped instead of kept.
     */
    private int mGeneration;

    public static synchronized CmdChannelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CmdChannelManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private CmdChannelManager(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * Pings the open connection of this session, or (re)connects and logs in. Blocks on the
     * network, so it must run on a worker thread.
     */
    public void check(String userId, String sessionId) {
        int generation;
        synchronized (this) {
            if (mSocket != null && userId.equals(mUserId) && sessionId.equals(mSessionId)) {
                try {
                    mWriter.write("PING\n");
                    mWriter.flush();
                    return;
                } catch (IOException e) {
                    Log.w(TAG, "ping failed, reconnecting", e);
                }
            }
            closeSocket();
            generation = mGeneration;
        }
        connect(userId, sessionId, generation);
    }

    /**
     * Closes the connection, if any. Does not block.
     */
    public synchronized void close() {
        closeSocket();
        mGeneration++;
    }

    private void connect(String userId, String sessionId, int generation) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(CmdChannelConfigs.host, CmdChannelConfigs.port),
                    Configs.HTTP_CONNECT_TIMEOUT);
            socket.setSoTimeout(Configs.HTTP_CONNECT_TIMEOUT);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), "UTF-8"));
            Writer writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            writer.write("LOGIN " + userId + " " + sessionId + "\n");
            writer.flush();
            String reply = reader.readLine();
            if (!"OK".equals(reply)) {
                throw new IOException("login refused: " + reply);
            }
            socket.setSoTimeout(0);

            synchronized (this) {
                if (generation != mGeneration) {
                    closeQuietly(socket);
                    return;
                }
                mSocket = socket;
                mWriter = writer;
                mUserId = userId;
                mSessionId = sessionId;
            }
            Log.i(TAG, "connected");
            new ReaderThread(socket, reader).start();

            PullNewChatMsgService.actionReschedule(mAppContext);
            PullNewPopupMsgService.actionReschedule(mAppContext);
        } catch (IOException e) {
            Log.w(TAG, "connect failed: " + e.getMessage());
            closeQuietly(socket);
        }
    }

    private void closeSocket() {
        if (mSocket != null) {
            closeQuietly(mSocket);
            mSocket = null;
            mWriter = null;
            mUserId = null;
            mSessionId = null;
        }
    }

    private synchronized void onReaderEnd(Socket socket) {
        if (mSocket == socket) {
            closeSocket();
        }
    }

    private void onLine(String line) {
        if ("MSG".equals(line)) {
            PullNewChatMsgService.actionReschedule(mAppContext);
        } else if ("POPUP".equals(line)) {
            PullNewPopupMsgService.actionReschedule(mAppContext);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignore) {
        }
    }

    private final class ReaderThread extends Thread {
        private final Socket mReaderSocket;
        private final BufferedReader mReader;

        ReaderThread(Socket socket, BufferedReader reader) {
            super(TAG);
            mReaderSocket = socket;
            mReader = reader;
        }

        @Override
        public void run() {
            try {
                String line;
                while ((line = mReader.readLine()) != null) {
                    onLine(line.trim());
                }
            } catch (IOException e) {
                Log.i(TAG, "connection ended: " + e.getMessage());
            } finally {
                onReaderEnd(mReaderSocket);
            }
        }
    }
}
