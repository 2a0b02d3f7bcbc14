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
            JsonObject message = deliver(store, ld, String.valueOf(from.uid), args);
            JsonObject data = new JsonObject();
            data.add("version", message.get("version"));
            data.add("obj_version", message.get("obj_version"));
            return data;
        });
        // the reader has read the talk with obj up to obj_version; the version obj has read the
        // reader's messages up to
        ld.fn("message.msg_read", (from, args) -> read(store, ld, String.valueOf(from.uid), args.get("obj").getAsString(),
                args.get("obj_version").getAsInt()));
        ld.fn("message.get_read_version", (from, args) -> {
            JsonObject data = new JsonObject();
            data.addProperty("version", 0);
            for (JsonElement element : store.list("imReads")) {
                JsonObject read = element.getAsJsonObject();
                if (read.get("reader").getAsString().equals(args.get("obj").getAsString())
                        && read.get("obj").getAsString().equals(String.valueOf(from.uid))) {
                    data.add("version", read.get("version"));
                }
            }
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

    /**
     * The reader has read the messages obj sent them up to obj_version: keeps the version of the
     * last of them (what the app compares its messages' versions with) and tells obj
     * (message.msg_read {obj: the reader, version}).
     */
    private static JsonObject read(Store store, LdServer ld, String reader, String obj, int objVersion) {
        int version = 0;
        for (JsonElement element : store.list("imMessages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("recverid").getAsString().equals(reader) && message.get("senderid").getAsString().equals(obj)
                    && message.get("obj_version").getAsInt() <= objVersion) {
                version = Math.max(version, message.get("version").getAsInt());
            }
        }
        JsonObject read = null;
        for (JsonElement element : store.list("imReads")) {
            JsonObject kept = element.getAsJsonObject();
            if (kept.get("reader").getAsString().equals(reader) && kept.get("obj").getAsString().equals(obj)) {
                read = kept;
            }
        }
        if (read == null) {
            read = new JsonObject();
            read.addProperty("reader", reader);
            read.addProperty("obj", obj);
            store.list("imReads").add(read);
        }
        read.addProperty("version", version);
        JsonObject notify = new JsonObject();
        notify.addProperty("category", "user");
        notify.addProperty("msgtype", "chat");
        notify.addProperty("obj", reader);
        notify.addProperty("version", version);
        if (obj.matches("\\d+") && obj.length() < 10) {
            ld.push(Collections.singletonList(Integer.valueOf(obj)), MESSAGE_APP, "message.msg_read", notify);
        }
        return notify;
    }

    /** The reader reads every message obj sent them, as the reader's app reports it. */
    public static void read(AppServer server, String reader, String obj) {
        synchronized (server.store) {
            read(server.store, LdServer.of(server), reader, obj, Integer.MAX_VALUE);
        }
    }

    /** A text chat message from the sender to the receiver, as another user's app sends it. */
    public static JsonObject send(AppServer server, String from, String to, String text) {
        return send(server, from, to, "chat", text);
    }

    /** A text message of the type (chat; cs from the customer service) from the sender to the receiver. */
    public static JsonObject send(AppServer server, String from, String to, String msgtype, String text) {
        return send(server, from, to, msgtype, "txt", text, "\"t\":0");
    }

    /** A chat picture at the url from the sender to the receiver, as another user's app sends it once uploaded. */
    public static JsonObject sendPicture(AppServer server, String from, String to, String url) {
        return send(server, from, to, "chat", "img", url, "\"t\":1,\"w\":200,\"h\":200");
    }

    /** A chat voice message of the seconds at the url from the sender to the receiver. */
    public static JsonObject sendVoice(AppServer server, String from, String to, String url, int seconds) {
        return send(server, from, to, "chat", "other", url, "\"t\":2,\"s\":" + seconds);
    }

    /**
     * A message of the content type with the data (a file's url is also its big and small url) and
     * the extras the app's packer writes: message id, the message type's fields, version 1.
     */
    static JsonObject send(AppServer server, String from, String to, String msgtype, String type, String data, String extras) {
        JsonObject content = new JsonObject();
        content.addProperty("type", type);
        content.addProperty("data", data);
        if (!type.equals("txt")) {
            content.addProperty("big_url", data);
            content.addProperty("small_url", data);
        }
        content.addProperty("extra", "{\"i\":\"m" + server.store.newId() + "\"," + extras + ",\"v\":1}");
        JsonObject message = new JsonObject();
        message.addProperty("category", "user");
        message.addProperty("msgtype", msgtype);
        message.addProperty("recverid", to);
        message.add("content", content);
        synchronized (server.store) {
            return deliver(server.store, LdServer.of(server), from, message);
        }
    }

    /** Keeps the message with its sender, time and version and hands it to the receiver. */
    private static JsonObject deliver(Store store, LdServer ld, String from, JsonObject args) {
        JsonObject message = args.deepCopy();
        message.remove("save");
        message.addProperty("senderid", from);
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
        if (to.matches("\\d+") && to.length() < 10) {
            ld.push(Collections.singletonList(Integer.valueOf(to)), MESSAGE_APP, "message.notify_msg", notify);
        }
        return message;
    }
}
