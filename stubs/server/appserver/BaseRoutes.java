package appserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in of the app's servers: the calls every start makes, the statistics SDK's strategy and
 * reports and the network policy's IP lookup, with plain successful answers.
 */
final class BaseRoutes {

    /** A 1x1 GIF: the report host answers its reports with a pixel. */
    private static final byte[] PIXEL = Base64.getDecoder().decode("R0lGODlhAQABAAAAACwAAAAAAQABAAACAkQBADs=");

    static void register(AppServer server) {
        // the statistics SDK's strategy: sending on, reports to the report host, this server as fallback
        server.route("/kvinfo.php", request -> Response.bytes("text/plain; charset=utf-8",
                ("enabled=true&domainRetryCount=2&iplist=127.0.0.1:" + server.port() + "&sendThreadNum=1").getBytes(StandardCharsets.UTF_8)));
        server.route("/i.gif", request -> Response.bytes("image/gif", PIXEL));
        server.route("/pc/operator", request -> {
            JsonObject ip = new JsonObject();
            ip.addProperty("ip", "127.0.0.1");
            ip.addProperty("isp", "");
            ip.addProperty("city", "");
            return Response.ok(ip);
        });
    }
}
