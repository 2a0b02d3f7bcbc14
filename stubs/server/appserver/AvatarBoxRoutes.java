package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: the avatar boxes a user owns (job 26, seed "avatarBoxes": one
 * record per box owned, useStatus 1 on the one worn). Wearing a box takes the user's other boxes
 * off; the worn box shows around the user's head wherever the user's profile is read.
 */
final class AvatarBoxRoutes {

    private AvatarBoxRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/user/get_avatar_box_list", request -> {
            JsonArray owned = new JsonArray();
            for (JsonElement element : store.list("avatarBoxes")) {
                if (ProfileRoutes.text(element.getAsJsonObject(), "bid").equals(store.session)) {
                    JsonObject box = element.getAsJsonObject().deepCopy();
                    box.add("avatarBoxIdFormat", images(box));
                    owned.add(box);
                }
            }
            JsonObject list = new JsonObject();
            list.addProperty("total", owned.size());
            list.add("avatarBoxOwnList", owned);
            return Response.ok(list);
        });
        server.route("/api/user/use_avatar_box", request -> wear(store, request.param("avatarBoxId"), true));
        server.route("/api/user/unload_avatar_box", request -> wear(store, request.param("avatarBoxId"), false));
    }

    private static Response wear(Store store, String avatarBoxId, boolean on) {
        JsonObject chosen = null;
        for (JsonElement element : store.list("avatarBoxes")) {
            JsonObject box = element.getAsJsonObject();
            if (ProfileRoutes.text(box, "bid").equals(store.session) && ProfileRoutes.text(box, "avatarBoxId").equals(avatarBoxId)) {
                chosen = box;
            }
        }
        if (chosen == null) {
            return Response.fail(1201, "没有这个头像框");
        }
        for (JsonElement element : store.list("avatarBoxes")) {
            JsonObject box = element.getAsJsonObject();
            if (ProfileRoutes.text(box, "bid").equals(store.session) && on) {
                box.addProperty("useStatus", 0);
            }
        }
        chosen.addProperty("useStatus", on ? 1 : 0);
        return Response.ok("");
    }

    /** The box the user wears, as BaseUserInfo's avatarBoxIdFormat reads it; null when none is worn. */
    static JsonObject worn(Store store, String bid) {
        for (JsonElement element : store.list("avatarBoxes")) {
            JsonObject box = element.getAsJsonObject();
            if (ProfileRoutes.text(box, "bid").equals(bid) && ProfileRoutes.text(box, "useStatus").equals("1")) {
                return images(box);
            }
        }
        return null;
    }

    private static JsonObject images(JsonObject box) {
        JsonObject images = new JsonObject();
        for (String shape : new String[] {"circle_small", "circle_normal", "circle_big", "square_small", "square_normal"}) {
            images.addProperty(shape, "http://res.app.example/box/" + ProfileRoutes.text(box, "avatarBoxId") + "/" + shape + ".png");
        }
        return images;
    }
}
