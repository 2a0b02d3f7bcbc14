package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

/**
 * Stand-in of the app's servers: instant messages over the connection (LdServer, app 4). A sent
 * message (message.chat) is kept (list imMessages) with a version, and the receiver gets it
 * (message.notify_msg) while its connection is logged in; the receiver confirms what it got
 * (message.confirm), which marks the kept messages up to that version confirmed.
 */
public final class MessageRoutes {

    private static final int MESSAGE_APP = 4;

    private MessageRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        LdServer ld = LdServer.of(server);
        // before a send: which of the receivers (toBid, a JSON list) keep the sender under special
        // care (list specialCares: bid, careBid)
        server.route("/api/intimate/get_opposite_special_care_relation", request -> {
            JsonArray receivers = JsonParser.parseString(request.param("toBid").isEmpty() ? "[]" : request.param("toBid")).getAsJsonArray();
            JsonArray caring = new JsonArray();
            for (JsonElement element : store.list("specialCares")) {
                JsonObject care = element.getAsJsonObject();
                if (receivers.contains(care.get("bid")) && care.get("careBid").getAsString().equals(RoomRoutes.bid(store, request))) {
                    caring.add(care.get("bid"));
                }
            }
            return Response.ok(caring);
        });
        ld.fn("message.chat", (from, args) -> {
            JsonObject message = deliver(store, ld, from.uid, args);
            JsonObject data = new JsonObject();
            data.add("version", message.get("version"));
            data.add("obj_version", message.get("obj_version"));
            return data;
        });
        ld.fn("message.confirm", (from, args) -> {
            int version = args.get("version").getAsInt();
            for (JsonElement element : store.list("imMessages")) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("recverid").getAsString().equals(String.valueOf(from.uid))
                        && message.get("senderid").getAsString().equals(args.get("senderid").getAsString())
                        && message.get("version").getAsInt() <= version) {
                    message.addProperty("confirmed", true);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("version", version);
            return data;
        });
    }

    /** A text chat message from the uid to the receiver, as another user's app sends it. */
    public static JsonObject send(AppServer server, int from, String to, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("type", "txt");
        content.addProperty("data", text);
        JsonObject message = new JsonObject();
        message.addProperty("category", "user");
        message.addProperty("msgtype", "chat");
        message.addProperty("recverid", to);
        message.add("content", content);
        synchronized (server.store) {
            return deliver(server.store, LdServer.of(server), from, message);
        }
    }

    /** Keeps the message with its sender, time and version and hands it to the receiver. */
    private static JsonObject deliver(Store store, LdServer ld, int from, JsonObject args) {
        JsonObject message = args.deepCopy();
        message.remove("save");
        message.addProperty("senderid", String.valueOf(from));
        message.addProperty("time", System.currentTimeMillis() / 1000);
        message.addProperty("version", Integer.parseInt(store.newId()));
        int count = 1;
        for (JsonElement kept : store.list("imMessages")) {
            if (kept.getAsJsonObject().get("recverid").equals(message.get("recverid"))) {
                count++;
            }
        }
        message.addProperty("obj_version", count);
        message.addProperty("confirmed", false);
        store.list("imMessages").add(message);
        JsonObject notify = message.deepCopy();
        notify.remove("confirmed");
        String to = message.get("recverid").getAsString();
        if (to.matches("\\d+")) {
            ld.push(Collections.singletonList(Integer.valueOf(to)), MESSAGE_APP, "message.notify_msg", notify);
        }
        return message;
    }
}
