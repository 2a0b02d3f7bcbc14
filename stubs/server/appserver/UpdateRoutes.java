package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in of the app's update service: the version check answers the newest release of the
 * "releases" list (the app compares it with its own version code), with the address of its
 * package and the package's MD5 as auth code; the package is served from the same host, and the
 * app's download report counts on the release; the download page links the newest package.
 */
final class UpdateRoutes {

    static void register(AppServer server) {
        server.route("/api/base/app/version_info", request -> {
            JsonObject release = newest(server.store);
            String version = release.get("appVersion").getAsString();
            JsonObject update = new JsonObject();
            update.addProperty("appVersion", version);
            update.addProperty("updateMethod", release.get("updateMethod").getAsInt());
            update.addProperty("updateLog", release.get("updateLog").getAsString());
            update.addProperty("url", "http://" + request.host + "/api/base/app/package?appVersion=" + version);
            update.addProperty("authCode", md5(packageOf(version)));
            JsonObject answer = new JsonObject();
            answer.add("update", update);
            return Response.json(answer);
        });
        server.route("/api/base/app/package", request -> {
            JsonObject release = server.store.find("releases", "appVersion", request.param("appVersion"));
            return release == null ? Response.status(404, "no such release")
                    : Response.bytes("application/vnd.android.package-archive", packageOf(request.param("appVersion")));
        });
        // the app's download page, which the share of the app links to: the newest release's package
        server.route("/download", request -> {
            String version = newest(server.store).get("appVersion").getAsString();
            return Response.bytes("text/html; charset=utf-8", ("<html><body><a href=\"/api/base/app/package?appVersion="
                    + version + "\">" + version + "</a></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        server.route("/mobile/apps/apps.php", request -> {
            String url = request.param("patchUrl");
            JsonObject release = server.store.find("releases", "appVersion", url.substring(url.indexOf('=') + 1));
            if (!"addpatchdownloadnums".equals(request.param("func")) || release == null) {
                return Response.fail(1, "no such package");
            }
            release.addProperty("downloads", release.get("downloads").getAsInt() + 1);
            return Response.ok(release.get("downloads"));
        });
    }

    private static JsonObject newest(Store store) {
        JsonArray releases = store.list("releases");
        return releases.get(releases.size() - 1).getAsJsonObject();
    }

    /** The package of a release: a file made for this build, named by its version. */
    private static byte[] packageOf(String version) {
        return ("renvilin package " + version).getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
