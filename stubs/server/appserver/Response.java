package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * An answer of the stand-in of the app's servers. Most of the app's requests read the envelope
 * {"code", "msg", "data"}, where code 0 is success ({@link #ok}, {@link #fail}); a few read their
 * own shape ({@link #json}).
 */
public final class Response {

    private static final Gson GSON = new Gson();

    final int status;
    final String type;
    final byte[] body;

    private Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** The envelope with code 0 and the data (a JsonElement, or an object Gson writes). */
    public static Response ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "");
        envelope.add("data", GSON.toJsonTree(data));
        return json(envelope);
    }

    /** The envelope with an error code and its message. */
    public static Response fail(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        return json(envelope);
    }

    /** Any JSON the app reads as it is. */
    public static Response json(Object json) {
        return new Response(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String type, byte[] body) {
        return new Response(200, type, body);
    }

    public static Response status(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    String head() {
        return "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\n\r\n";
    }
}
