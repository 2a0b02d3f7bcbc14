package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stand-in of the app's room and IM server (the LD connection): a plain TCP server on a free port
 * of this machine, whose address the auth answer hands the app (LdRoutes, ld_list). It speaks the
 * app's frames (LDMessageBuilder): an int length, then short type, short cmd, int seq, int uid, int
 * ext1, int ext2 and a UTF-8 JSON body, deflated when ext1 has bit 1. A connection logs in with
 * type 1 (the unique, ts and sign the auth answer gave for that uid) and gets type 1 {code} back,
 * with its session id as uid; type 10 calls a function {fn, args} of app cmd and gets type 11
 * {code, msg, data} with the same seq; the server calls the app with type 12 {fn, args}. The
 * functions are registered by the *Routes classes ({@link #fn}); they run one at a time, on the
 * store, like the HTTP handlers. A function nobody serves answers an error and is printed.
 */
public final class LdServer {

    static final short TYPE_LOGIN = 1;
    static final short TYPE_KICK = 2;
    static final short TYPE_REQUEST = 10;
    static final short TYPE_RESPONSE = 11;
    static final short TYPE_PUSH = 12;
    private static final int FLAG_COMPRESSED = 1;
    /** Bodies longer than this go out deflated. */
    private static final int COMPRESS_OVER = 512;

    /** One function of the server; answers the reply's data, or throws a {@link Failure}. */
    public interface Fn {
        JsonObject call(Session from, JsonObject args) throws Failure;
    }

    /** A refused call: the reply's code (not 0) and message. */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One logged-in connection of the app. */
    public final class Session {
        public final int uid;
        private final Socket socket;

        Session(int uid, Socket socket) {
            this.uid = uid;
            this.socket = socket;
        }

        /** The server calls the app (type 12) on this connection. */
        public void push(int appId, String fn, JsonObject args) {
            JsonObject body = new JsonObject();
            body.addProperty("fn", fn);
            body.add("args", args);
            send(socket, TYPE_PUSH, appId, 0, uid, body);
        }
    }

    private static final Map<AppServer, LdServer> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Store store;
    private final ServerSocket socket;
    private final Map<String, Fn> fns = new ConcurrentHashMap<>();
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();

    /** The connection server that answers with the stand-in of the app's servers. */
    public static LdServer of(AppServer server) {
        return SERVERS.get(server);
    }

    /** Starts the connection server of this stand-in on a free port of this machine. */
    static LdServer start(AppServer server) throws IOException {
        LdServer ld = new LdServer(server.store);
        SERVERS.put(server, ld);
        return ld;
    }

    private LdServer(Store store) throws IOException {
        this.store = store;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "ld-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Serves the function under its name (whatever app cmd the call names). */
    public void fn(String name, Fn fn) {
        fns.put(name, fn);
    }

    /** The connection the uid is logged in on, or null. */
    public Session session(int uid) {
        return sessions.get(uid);
    }

    /**
     * The uid's connection drops (a test's own call, as a network failure or a restart of this
     * server would): its socket is closed; with forget, the logins it was given are forgotten too,
     * so that its app can only log in anew.
     */
    public void drop(int uid, boolean forget) throws IOException {
        if (forget) {
            synchronized (store) {
                JsonObject login = store.find("ldLogins", "uid", String.valueOf(uid));
                if (login != null) {
                    login.addProperty("auto_login_token", "");
                }
            }
        }
        Session session = sessions.get(uid);
        if (session != null) {
            session.socket.close();
        }
    }

    /** The server calls the app of each logged-in uid (type 12). */
    public void push(Iterable<Integer> uids, int appId, String fn, JsonObject args) {
        for (Integer uid : uids) {
            Session session = sessions.get(uid);
            if (session != null) {
                session.push(appId, fn, args);
            }
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread reader = new Thread(() -> serve(client), "ld-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Session session = null;
        try (Socket connection = client) {
            DataInputStream in = new DataInputStream(connection.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                ByteBuffer buffer = ByteBuffer.wrap(frame);
                short type = buffer.getShort();
                short cmd = buffer.getShort();
                int seq = buffer.getInt();
                int uid = buffer.getInt();
                int ext1 = buffer.getInt();
                buffer.getInt();
                byte[] payload = new byte[buffer.remaining()];
                buffer.get(payload);
                if ((ext1 & FLAG_COMPRESSED) != 0) {
                    payload = inflate(payload);
                }
                JsonObject body = payload.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                if (type == TYPE_LOGIN) {
                    session = login(connection, seq, uid, body);
                } else if (type == TYPE_REQUEST) {
                    call(connection, session, cmd, seq, body);
                }
                // the app's state reports (type 3) and its answers to the server's calls need no reply
            }
        } catch (IOException | DataFormatException e) {
            // the app closed the connection
        } finally {
            if (session != null) {
                sessions.remove(session.uid, session);
            }
        }
    }

    /** Checks the login against what the auth answer gave the uid; answers code 0 and the session. */
    private Session login(Socket connection, int seq, int uid, JsonObject body) throws IOException {
        JsonObject reply = new JsonObject();
        JsonObject issued;
        synchronized (store) {
            issued = store.find("ldLogins", "uid", String.valueOf(uid));
        }
        boolean valid = issued != null && issued.get("unique").equals(body.get("unique"))
                && issued.get("sign").equals(body.get("sign")) && issued.get("ts").equals(body.get("ts"));
        reply.addProperty("code", valid ? 0 : 1);
        if (!valid) {
            reply.addProperty("msg", "login sign refused");
            send(connection, TYPE_LOGIN, 0, seq, uid, reply);
            throw new IOException("login refused for uid " + uid);
        }
        Session session = new Session(uid, connection);
        Session earlier = sessions.put(uid, session);
        if (earlier != null) {
            // one connection per account: the earlier one is kicked out
            JsonObject kick = new JsonObject();
            kick.addProperty("reason", 1);
            send(earlier.socket, TYPE_KICK, 0, 0, uid, kick);
        }
        reply.addProperty("eid", uid);
        send(connection, TYPE_LOGIN, 0, seq, uid, reply);
        return session;
    }

    private void call(Socket connection, Session session, short cmd, int seq, JsonObject body) {
        String name = body.has("fn") ? body.get("fn").getAsString() : "";
        JsonElement args = body.get("args");
        JsonObject reply = new JsonObject();
        Fn fn = fns.get(name);
        try {
            if (session == null) {
                throw new Failure(-1, "not logged in");
            }
            if (fn == null) {
                System.out.println("stand-in: no LD function " + name + " (app " + cmd + ")");
                throw new Failure(-404, "no function " + name);
            }
            JsonObject data;
            synchronized (store) {
                data = fn.call(session, args != null && args.isJsonObject() ? args.getAsJsonObject() : new JsonObject());
            }
            reply.addProperty("code", 0);
            reply.addProperty("msg", "");
            reply.add("data", data == null ? new JsonObject() : data);
        } catch (Failure failure) {
            reply.addProperty("code", failure.code);
            reply.addProperty("msg", failure.getMessage());
        }
        send(connection, TYPE_RESPONSE, cmd, seq, session == null ? 0 : session.uid, reply);
    }

    /** Writes one frame; a connection that went away loses it. */
    private static void send(Socket connection, short type, int cmd, int seq, int uid, JsonObject body) {
        byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);
        int ext1 = 0;
        if (payload.length > COMPRESS_OVER) {
            payload = deflate(payload);
            ext1 = FLAG_COMPRESSED;
        }
        ByteBuffer frame = ByteBuffer.allocate(24 + payload.length);
        frame.putInt(20 + payload.length).putShort(type).putShort((short) cmd).putInt(seq).putInt(uid)
                .putInt(ext1).putInt(0).put(payload);
        try {
            synchronized (connection) {
                OutputStream out = connection.getOutputStream();
                out.write(frame.array());
                out.flush();
            }
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!inflater.finished() && !inflater.needsInput()) {
            out.write(buffer, 0, inflater.inflate(buffer));
        }
        inflater.end();
        return out.toByteArray();
    }

    /** The uids of a JSON array of numbers. */
    static List<Integer> uids(Iterable<JsonElement> array) {
        List<Integer> uids = new ArrayList<>();
        for (JsonElement uid : array) {
            uids.add(uid.getAsInt());
        }
        return uids;
    }
}
