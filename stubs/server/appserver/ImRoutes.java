package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's servers: the HTTP side of instant messages. The chat partners' profiles
 * (user_list, get_user_arr; OrderRoutes serves user_info), their online state (online while their connection is
 * logged in, in a room while a voice room holds them), remark names, intimacy, the last chat
 * times, the customer service's welcome (sent as a chat message from the service's id) and FAQ,
 * and the quick replies of the signed-in user (list quickReplies: id, bid, scene, content, type),
 * which are added, edited, deleted and sorted as the app asks; the upload tokens of a chat's
 * pictures and voice messages; whether the user is told of intimacy in chats; the contacts
 * (the hunters the user ordered from, the customers who ordered from the user); the server's
 * clock is QuickOrderRoutes'. List parameters arrive as the app writes them: "[a, b]".
 */
final class ImRoutes {

    private static final String SERVICE_ID = "10000000005";

    static void register(AppServer server) {
        Store store = server.store;
        LdServer ld = LdServer.of(server);

        AppServer.Handler users = request -> {
            JsonArray found = new JsonArray();
            for (String bid : ids(request.param("bid"))) {
                if (store.user(bid) != null) {
                    found.add(user(store, bid));
                }
            }
            return Response.ok(found);
        };
        server.route("/api/im/user_list", users);
        server.route("/api/base/user/get_user_arr", users);
        server.route("/api/base/user/get_remark_name", request -> {
            JsonArray remarks = new JsonArray();
            for (String bid : ids(request.param("ownBid"))) {
                JsonObject remark = mine(store, "remarkNames", "ownBid", bid);
                if (remark != null) {
                    remarks.add(remark);
                }
            }
            return Response.ok(remarks);
        });
        // the chat list asks which of its partners (toBid, joined by commas) are intimate with the
        // user; the order chat asks for the records of one partner
        server.route("/api/intimate/get_intimate_relation", request -> {
            JsonArray answer = new JsonArray();
            for (String toBid : ids(request.param("toBid"))) {
                JsonObject intimate = mine(store, "intimates", "toBid", toBid);
                if (intimate != null) {
                    if (request.host.startsWith("api.imservice.")) {
                        answer.add(toBid);
                    } else {
                        answer.add(intimate);
                    }
                }
            }
            return Response.ok(answer);
        });
        server.route("/api/im/get_hunter_status", request -> {
            String bid = request.param("bid");
            JsonObject user = store.user(bid);
            JsonObject status = new JsonObject();
            status.addProperty("status", 1);
            status.addProperty("city", user != null && user.has("city") ? user.get("city").getAsString() : "");
            status.addProperty("gender", user == null ? 0 : user.get("gender").getAsInt());
            status.addProperty("onlineStatus", ld.session(Integer.parseInt(bid)) != null ? 1 : 3);
            for (JsonElement room : store.list("voiceRooms")) {
                JsonArray members = room.getAsJsonObject().getAsJsonArray("members");
                if (members != null && members.toString().matches(".*\\b" + bid + "\\b.*")) {
                    status.addProperty("onlineStatus", 2);
                    status.add("voiceRoom", room);
                }
            }
            return Response.ok(status);
        });
        server.route("/api/im/browse_hunter", request -> {
            JsonObject browse = new JsonObject();
            browse.addProperty("bid", store.session);
            browse.addProperty("hunterBid", request.param("bid"));
            browse.addProperty("spreadPosition", request.param("spreadPosition"));
            store.list("hunterBrowses").add(browse);
            JsonObject event = new JsonObject();
            event.add("starActivityShow", new JsonArray());
            return Response.ok(event);
        });
        server.route("/api/im/update_last_chat_time", request -> {
            JsonObject chat = mine(store, "lastChats", "toBid", request.param("bid"));
            if (chat == null) {
                chat = new JsonObject();
                chat.addProperty("bid", store.session);
                chat.addProperty("toBid", request.param("bid"));
                store.list("lastChats").add(chat);
            }
            chat.addProperty("time", System.currentTimeMillis() / 1000);
            return Response.ok(chat.get("time"));
        });
        server.route("/api/im/clean_push_unread_number", request -> Response.ok(request.param("bid")));
        server.route("/api/im/get_customer_service_faq", request -> Response.ok(store.list("csFaqs")));
        server.route("/api/im/send_customer_service_message", request -> {
            JsonObject welcome = store.list("csWelcome").get(0).getAsJsonObject();
            MessageRoutes.send(server, SERVICE_ID, request.param("bid"), "cs", welcome.get("text").getAsString());
            return Response.ok("");
        });
        // a picture's or voice message's upload: the key, the qiniu token that puts it into this
        // machine's storage (UploadRoutes) and the address it is then served at
        for (String kind : new String[] {"image", "voice"}) {
            server.route("/api/upload/image/im/" + kind, request -> {
                String key = "im_" + kind + "_" + store.newId();
                JsonObject token = new JsonObject();
                token.addProperty("key", key);
                token.addProperty("token", UploadRoutes.token("im", key));
                token.addProperty("url", UploadRoutes.FILES + key);
                JsonArray tokens = new JsonArray();
                tokens.add(token);
                return Response.ok(tokens);
            });
        }

        server.route("/api/quick_reply/getList", request -> {
            JsonArray replies = new JsonArray();
            for (JsonObject reply : replies(store, request.param("scene"))) {
                replies.add(reply);
            }
            return Response.ok(replies);
        });
        server.route("/api/quick_reply/add", request -> {
            if (request.param("content").trim().isEmpty()) {
                return Response.fail(-1, "快捷语不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", Integer.parseInt(store.newId()));
            reply.addProperty("bid", store.session);
            reply.addProperty("scene", request.param("scene"));
            reply.addProperty("content", request.param("content"));
            reply.addProperty("type", 2);
            store.list("quickReplies").add(reply);
            return Response.ok(reply);
        });
        server.route("/api/quick_reply/update", request -> {
            JsonObject reply = reply(store, request.param("replyId"));
            if (reply == null) {
                return Response.fail(-1, "快捷语不存在");
            }
            reply.addProperty("content", request.param("content"));
            return Response.ok(reply);
        });
        server.route("/api/quick_reply/delete", request -> {
            for (String id : ids(request.param("replyIds"))) {
                store.list("quickReplies").remove(reply(store, id));
            }
            return Response.ok(request.param("replyIds"));
        });
        server.route("/api/quick_reply/sort", request -> {
            List<JsonObject> replies = replies(store, request.param("scene"));
            for (JsonObject reply : replies) {
                store.list("quickReplies").remove(reply);
            }
            for (String id : ids(request.param("replyIds"))) {
                for (JsonObject reply : replies) {
                    if (reply.get("id").getAsString().equals(id)) {
                        store.list("quickReplies").add(reply);
                    }
                }
            }
            for (JsonObject reply : replies) {
                if (!store.list("quickReplies").contains(reply)) {
                    store.list("quickReplies").add(reply);
                }
            }
            return Response.ok(request.param("replyIds"));
        });
        // the chat intimacy notices of the signed-in user (on until turned off): each call turns them over
        server.route("/api/user/change_intimate_notice_status", request -> {
            JsonObject user = store.sessionUser();
            int status = user.has("intimateNotice") ? 1 - user.get("intimateNotice").getAsInt() : 0;
            user.addProperty("intimateNotice", status);
            return Response.ok(String.valueOf(status));
        });
        // the contacts: the hunters the signed-in user ordered from and the customers who ordered
        // from the user, from the orders kept; the message tab shows each talk only where it has some
        server.route("/api/im/get_display_list", request -> {
            JsonObject display = new JsonObject();
            display.addProperty("myCustomer", contacts(store, "serviceBid", "payBid").isEmpty() ? 0 : 1);
            display.addProperty("myHunter", contacts(store, "payBid", "serviceBid").isEmpty() ? 0 : 1);
            return Response.ok(display);
        });
        server.route("/api/im/contact_hunter_list_two", request -> Response.ok(page(contacts(store, "payBid", "serviceBid"), request)));
        server.route("/api/im/contact_customer_list_two", request -> {
            List<JsonObject> customers = contacts(store, "serviceBid", "payBid");
            String[] sort = request.param("sortParam").split(" ");
            Comparator<JsonObject> order = Comparator.comparingDouble(customer -> "orderTime".equals(sort[0])
                    ? customer.get("lastOrderTime").getAsDouble() : customer.getAsJsonObject("orderInfo").get(sort[0]).getAsDouble());
            customers.sort(sort.length > 1 && "asc".equals(sort[1]) ? order : order.reversed());
            return Response.ok(page(customers, request));
        });
    }

    /**
     * The signed-in user's contacts through the orders whose field is the user: the other party
     * of each, with the last order's time and the orders' number and total, the latest first.
     */
    private static List<JsonObject> contacts(Store store, String field, String otherField) {
        Map<String, JsonObject> contacts = new LinkedHashMap<>();
        Map<String, Long> totals = new LinkedHashMap<>();
        for (JsonElement element : store.list("orders")) {
            JsonObject order = element.getAsJsonObject();
            String bid = order.get(otherField).getAsString();
            if (!order.get(field).getAsString().equals(store.session) || "0".equals(bid)) {
                continue; // not the user's, or a quick order no hunter has taken yet
            }
            JsonObject contact = contacts.remove(bid);
            if (contact == null) {
                JsonObject hunter = ProfileRoutes.hunter(store, bid);
                contact = new JsonObject();
                contact.add("user", user(store, bid));
                contact.add("hunter", hunter != null ? hunter : new JsonObject());
                contact.add("orderInfo", new JsonObject());
            }
            long total = totals.merge(bid, order.get("price").getAsLong(), Long::sum);
            contact.add("lastOrderTime", order.get("orderTime"));
            JsonObject info = contact.getAsJsonObject("orderInfo");
            info.addProperty("orderNum", info.has("orderNum") ? info.get("orderNum").getAsInt() + 1 : 1);
            info.addProperty("orderPriceTotal", String.valueOf(total / 100.0));
            contacts.put(bid, contact);
        }
        List<JsonObject> latestFirst = new ArrayList<>(contacts.values());
        Collections.reverse(latestFirst);
        return latestFirst;
    }

    /** The request's page (20 a page) of the list. */
    private static JsonArray page(List<JsonObject> list, AppServer.Request request) {
        JsonArray page = new JsonArray();
        int from = (request.intParam("page", 1) - 1) * 20;
        for (int i = Math.max(0, from); i < Math.min(list.size(), from + 20); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** The ids of a list parameter: "[a, b]", a JSON list or "a,b". */
    static List<String> ids(String value) {
        List<String> ids = new ArrayList<>();
        for (String id : value.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The profile of a user as the app's user entities read it. */
    static JsonObject user(Store store, String bid) {
        JsonObject record = store.user(bid);
        JsonObject user = new JsonObject();
        user.addProperty("bid", bid);
        if (record != null) {
            user.add("nickname", record.get("nickname"));
            user.add("gender", record.get("gender"));
            JsonObject portraits = new JsonObject();
            for (String size : new String[] {"normal_40", "normal_80", "normal_140", "normal_160", "normal_220", "normal_500", "normal_1000"}) {
                portraits.add(size, record.get("userPic"));
            }
            user.add("portraits", portraits);
        }
        return user;
    }

    /** The signed-in user's record of the list whose field has the value, or null. */
    static JsonObject mine(Store store, String list, String field, String value) {
        for (JsonElement element : store.list(list)) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("bid").getAsString().equals(store.session) && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** The signed-in user's quick replies of the scene, in their order. */
    private static List<JsonObject> replies(Store store, String scene) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement element : store.list("quickReplies")) {
            JsonObject reply = element.getAsJsonObject();
            if (reply.get("bid").getAsString().equals(store.session) && reply.get("scene").getAsString().equals(scene)) {
                replies.add(reply);
            }
        }
        return replies;
    }

    private static JsonObject reply(Store store, String id) {
        JsonObject reply = store.find("quickReplies", "id", id);
        return reply != null && reply.get("bid").getAsString().equals(store.session) ? reply : null;
    }
}
