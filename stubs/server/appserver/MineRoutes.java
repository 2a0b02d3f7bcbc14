package appserver;

import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: what decides the mine tab's rows (jobs 10 and 25). A user's
 * package channel ("userChannels") has its rules ("packageChannels": isShowRedeemCode shows the
 * exchange row); VIP users ("vips") are asked whether they have a requirement released
 * ("requirementRecords"), which with the app's guild switch shows the guild row; other users
 * whether they may apply to be a hunter (code 0; -1 for a hunter), which shows the apply row. All
 * from the seed (mine.json) and the users' hunter records.
 */
final class MineRoutes {

    private MineRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/hunter/has_release_requirement_record",
                request -> Response.ok(store.find("requirementRecords", "bid", request.param("key")) != null));
        server.route("/api/hunter/check_hunter_apply", request -> ProfileRoutes.hunter(store, RoomRoutes.bid(store, request)) == null
                ? Response.ok("") : Response.fail(-1, "已经是猎人"));
    }

    /** The rules of the user's package channel as PackageChannelRule reads them, or null. */
    static JsonObject packageChannel(Store store, String bid) {
        JsonObject user = store.find("userChannels", "bid", bid);
        JsonObject channel = user == null ? null : store.find("packageChannels", "packageChannel", user.get("packageChannel").getAsString());
        return channel == null ? null : channel.deepCopy();
    }

    /** 1 for a VIP user, as the user entities' isVip reads it. */
    static int isVip(Store store, String bid) {
        return store.find("vips", "bid", bid) != null ? 1 : 0;
    }
}
