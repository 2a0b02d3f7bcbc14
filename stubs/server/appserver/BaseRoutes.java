package appserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in of the app's servers: the calls every start makes, the statistics SDK's strategy and
 * reports and the network policy's IP lookup, with plain successful answers; the app's error
 * reports and the video player's statistics, kept ("errorReports", "videoPlayStats",
 * "videoLoadTimes"); the pictures the seed names on the picture host, a placeholder.
 */
final class BaseRoutes {

    /** A 1x1 GIF: the report host answers its reports with a pixel. */
    private static final byte[] PIXEL = Base64.getDecoder().decode("R0lGODlhAQABAAAAACwAAAAAAQABAAACAkQBADs=");

    /** A plain grey square: the placeholder of the pictures the seed names. */
    private static final byte[] PICTURE = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAANklEQVR42u3OQREAAAwC"
            + "IPtnM5QtdntAAtJnIiQkJCQkJCQkJCQkJCQkJCQkJCQkJCQkJCR0Z59VhTz56ItxAAAAAElFTkSuQmCC");

    static void register(AppServer server) {
        // the statistics SDK's strategy: sending on, reports to the report host, this server as fallback
        server.route("/kvinfo.php", request -> Response.bytes("text/plain; charset=utf-8",
                ("enabled=true&domainRetryCount=2&iplist=127.0.0.1:" + server.port() + "&sendThreadNum=1").getBytes(StandardCharsets.UTF_8)));
        server.route("/i.gif", request -> Response.bytes("image/gif", PIXEL));
        // an error the app caught and reports (LogFileManager.reportError): kept, answered as received
        server.route("/api/base/android_error_report", request -> {
            JsonObject report = new JsonObject();
            for (String field : new String[] {"bid", "errorType", "errorContent", "versionCode", "model", "androidVer"}) {
                report.addProperty(field, request.param(field));
            }
            server.store.list("errorReports").add(report);
            return Response.ok("");
        });
        // a played video's statistics (play and first-load time), kept as sent; only the status 200 is read
        for (String[] stats : new String[][] {{"/notify.shtml", "videoPlayStats"}, {"/loadtime.shtml", "videoLoadTimes"}}) {
            server.route(stats[0], request -> {
                JsonObject report = new JsonObject();
                request.params.forEach(report::addProperty);
                server.store.list(stats[1]).add(report);
                return Response.status(200, "");
            });
        }
        // the pictures of users, categories, gifts, faces, labels, boxes, sign-in days and topics
        // that the seed names on the picture host
        for (String folder : new String[] {"avatar", "category", "gift", "face", "label", "box", "sign", "topic", "pic"}) {
            server.route("/" + folder + "/*", request -> "res.app.example".equals(request.host)
                    ? Response.bytes("image/png", PICTURE) : Response.status(404, "no picture"));
        }
        server.route("/pc/operator", request -> {
            JsonObject ip = new JsonObject();
            ip.addProperty("ip", "127.0.0.1");
            ip.addProperty("isp", "");
            ip.addProperty("city", "");
            return Response.ok(ip);
        });
    }
}
