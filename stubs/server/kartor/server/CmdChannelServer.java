// The replacement app server (a stand-in for the app's back end): the command channel.
package kartor.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The protocol of the app's CmdChannelManager: UTF-8 lines. The app sends "LOGIN uid sid" and gets
 * "OK" for a current session ("ERROR reason" and a close otherwise); "PING" gets "PONG". The server
 * sends "MSG" when chat messages wait for that user and "POPUP" when popups do. A connection whose
 * session was superseded is closed when it is next used.
 */
final class CmdChannelServer {
    private final KartorServer mServer;
    private final List<Conn> mConns = new ArrayList<Conn>();
    private ServerSocket mSocket;

    private static final class Conn {
        final Socket socket;
        final Writer writer;
        final String uid;
        final String sid;

        Conn(Socket socket, Writer writer, String uid, String sid) {
            this.socket = socket;
            this.writer = writer;
            this.uid = uid;
            this.sid = sid;
        }
    }

    CmdChannelServer(KartorServer server) {
        mServer = server;
    }

    void listen(InetAddress address, int port, ExecutorService executor) throws IOException {
        mSocket = new ServerSocket();
        mSocket.setReuseAddress(true);
        mSocket.bind(new InetSocketAddress(address, port));
        executor.execute(() -> {
            while (!mSocket.isClosed()) {
                try {
                    Socket s = mSocket.accept();
                    executor.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private void serve(Socket s) {
        Conn conn = null;
        try {
            s.setSoTimeout(30000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            String[] login = String.valueOf(in.readLine()).trim().split(" ");
            if (login.length != 3 || !"LOGIN".equals(login[0]) || mServer.store.session(login[1], login[2]) == null) {
                out.write("ERROR session invalid\n");
                out.flush();
                return;
            }
            conn = new Conn(s, out, login[1], login[2]);
            synchronized (this) {
                out.write("OK\n");
                out.flush();
                mConns.add(conn);
            }
            s.setSoTimeout(0);
            String line;
            while ((line = in.readLine()) != null) {
                if ("PING".equals(line.trim())) {
                    if (!send(conn, "PONG")) {
                        return;
                    }
                }
            }
        } catch (IOException ignore) {
            // the app closed or the server stops
        } finally {
            synchronized (this) {
                mConns.remove(conn);
            }
            try {
                s.close();
            } catch (IOException ignore) {
            }
        }
    }

    /** Tells uid's connected apps that chat messages wait. */
    void notifyUser(String uid) {
        notify(uid, "MSG");
    }

    /** Tells uid's connected apps that popups wait. */
    void notifyPopup(String uid) {
        notify(uid, "POPUP");
    }

    private void notify(String uid, String line) {
        List<Conn> targets = new ArrayList<Conn>();
        synchronized (this) {
            for (Conn c : mConns) {
                if (c.uid.equals(uid)) {
                    targets.add(c);
                }
            }
        }
        for (Conn c : targets) {
            send(c, line);
        }
    }

    /** Writes a line; a superseded session or a broken socket closes the connection. */
    private boolean send(Conn c, String line) {
        // The store is asked before this lock is taken: handlers notify while they hold the store.
        boolean current = mServer.store.session(c.uid, c.sid) != null;
        synchronized (this) {
            try {
                if (!current) {
                    throw new IOException("session superseded");
                }
                c.writer.write(line + "\n");
                c.writer.flush();
                return true;
            } catch (IOException e) {
                mConns.remove(c);
                try {
                    c.socket.close();
                } catch (IOException ignore) {
                }
                return false;
            }
        }
    }

    /** Number of open connections (tests). */
    synchronized int connections() {
        return mConns.size();
    }

    /** Number of open connections of uid (tests). */
    synchronized int connections(String uid) {
        int n = 0;
        for (Conn c : mConns) {
            n += c.uid.equals(uid) ? 1 : 0;
        }
        return n;
    }

    void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException ignore) {
        }
        synchronized (this) {
            for (Conn c : mConns) {
                try {
                    c.socket.close();
                } catch (IOException ignore) {
                }
            }
            mConns.clear();
        }
    }
}
