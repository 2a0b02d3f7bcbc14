package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in of the app's servers (not built into the app: the tests and the start runner compile
 * it). The app reaches its hosts (names under .example) through the JVM's proxy settings, which
 * {@link #start()} points at this server: plain requests arrive with their absolute URL, https
 * ones as a CONNECT tunnel that is answered with TLS under the certificate in stubs/server
 * (the JVM trusts it through javax.net.ssl.trustStore). Requests are routed by path, whatever the
 * host, to the handlers that the *Routes classes register; the state they work on is the
 * {@link Store}, seeded from seed.json. A path nothing serves answers 404 and is printed. It
 * forwards nothing: no request of the app leaves this machine.
 */
public final class AppServer {

    /** Handles one request; answers a {@link Response}. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final char[] KEY_PASSWORD = "standin".toCharArray();

    public final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "app-server");
        thread.setDaemon(true);
        return thread;
    });
    private final ServerSocket socket;
    private final SSLContext tls;

    private AppServer() throws Exception {
        store = new Store();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("standin.dir", "stubs/server"), "standin.p12"))) {
            keys.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, KEY_PASSWORD);
        tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now, before the test environment puts its own security
        // provider first, whose EC parameters those tables cannot read
        tls.createSSLEngine();
        BaseRoutes.register(this);
        LdRoutes.register(this);
        RoomRoutes.register(this);
        MessageRoutes.register(this);
        UpdateRoutes.register(this);
        DynamicRoutes.register(this);
        UploadRoutes.register(this);
        ConfessionRoutes.register(this);
        VideoRoutes.register(this);
        ProfileRoutes.register(this);
        HunterRoutes.register(this);
        SettingsRoutes.register(this);
        SignInRoutes.register(this);
        AvatarBoxRoutes.register(this);
        ImRoutes.register(this);
        GiftRoutes.register(this);
        OrderRoutes.register(this);
        WalletRoutes.register(this);
        CoinRoutes.register(this);
        NobilityRoutes.register(this);
        GuildRoutes.register(this);
        StarPresaleRoutes.register(this);
        PromotionRoutes.register(this);
        ThemeRoutes.register(this);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        SearchRoutes.register(this);
        QuickOrderRoutes.register(this);
        PayCenterRoutes.register(this);
        MineRoutes.register(this);
    }

    /**
     * Starts a stand-in on a free port of this machine and points the JVM's http and https proxy
     * settings at it, so that every request of the app reaches it from now on, and the statistics
     * SDK's fallback addresses (the setting aprsdk.iplist) at its port.
     */
    public static AppServer start() {
        try {
            AppServer server = new AppServer();
            server.pool.execute(server::accept);
            String port = String.valueOf(server.port());
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", port);
            }
            // the statistics SDK's fallback report addresses (its default strategy) are this server
            System.setProperty("aprsdk.iplist", "127.0.0.1:" + port);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in of the app's servers did not start", e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /**
     * Serves the path (the part of the URL before '?') with the handler, on every host; a path
     * ending in "/*" serves every path under it that has no route of its own.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The requests served so far on the path, oldest first. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket plain = client) {
            InputStream in = plain.getInputStream();
            String first = readLine(in);
            if (first == null) {
                return;
            }
            if (first.startsWith("CONNECT ")) {
                String authority = first.split(" ")[1];
                readHeaders(in);
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = authority.substring(0, authority.lastIndexOf(':'));
                try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, host, plain.getPort(), true)) {
                    secure.setUseClientMode(false);
                    exchange(secure.getInputStream(), secure.getOutputStream(), null, "https://" + host);
                }
            } else {
                exchange(in, plain.getOutputStream(), first, null);
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Serves the requests of one connection, the first line of the first one maybe read already. */
    private void exchange(InputStream in, OutputStream out, String first, String origin) throws IOException {
        for (String line = first != null ? first : readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            String[] parts = line.split(" ");
            Map<String, String> headers = readHeaders(in);
            byte[] body = readBody(in, headers);
            String target = parts[1];
            URI uri = URI.create(target.startsWith("/") ? (origin != null ? origin : "http://" + headers.get("host")) + target : target);
            Request request = new Request(parts[0], uri.getHost(), uri.getRawPath(), headers, body);
            parseParams(uri.getRawQuery(), request.params);
            if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(body, StandardCharsets.UTF_8), request.params);
            }
            requests.add(request);
            Response response = answer(request);
            out.write(response.head().getBytes(StandardCharsets.UTF_8));
            out.write(response.body);
            out.flush();
            if ("close".equalsIgnoreCase(headers.get("connection"))) {
                return;
            }
        }
    }

    private Response answer(Request request) {
        Handler handler = routes.get(request.path);
        for (int at = request.path.lastIndexOf('/'); handler == null && at >= 0; at = request.path.lastIndexOf('/', at - 1)) {
            handler = routes.get(request.path.substring(0, at + 1) + "*");
        }
        if (handler == null) {
            System.out.println("stand-in: no route for " + request.method + " " + request.host + request.path);
            return Response.status(404, "no route");
        }
        try {
            synchronized (store) {
                return handler.handle(request);
            }
        } catch (LdServer.Failure failure) {
            return Response.fail(failure.code, failure.getMessage()); // a refusal, such as an unknown room
        } catch (Exception e) {
            e.printStackTrace();
            return Response.status(500, String.valueOf(e));
        }
    }

    private static void parseParams(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads one CRLF-ended line byte by byte (nothing past it is taken from the stream). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                    size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readHeaders(in);
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    /** One request of the app. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.getOrDefault(name, "");
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The body read as JSON (the app's postBody calls). */
        public JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }
}
