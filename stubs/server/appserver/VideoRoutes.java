package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in of the app's servers: the video dynamics' player (whether a video may be watched, its
 * play address) and its downloads. A video dynamic of the list dynamics (blogType 10) is played
 * and downloaded from the file the stand-in keeps for it (UploadRoutes' storage).
 */
final class VideoRoutes {

    private VideoRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/blog/detail", request -> {
            JsonObject dynamic = DynamicRoutes.findDynamic(store, request.param("did"));
            if (dynamic == null) {
                return Response.fail(404, "动态不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("BlogInfo", DynamicRoutes.dynamic(store, dynamic));
            return Response.ok(detail);
        });
        // what the player reports as watched, kept as it comes (param: a JSON list of records)
        server.route("/api/blog/playPage/watchRecord", request -> {
            for (JsonElement record : JsonParser.parseString(request.param("param")).getAsJsonArray()) {
                store.list("watchRecords").add(record);
            }
            return Response.ok("");
        });
        server.route("/api/blog/add_video_play", request -> {
            JsonObject video = DynamicRoutes.findDynamic(store, request.param("did"));
            if (video == null) {
                return Response.fail(404, "视频不存在");
            }
            video.addProperty("plays", (video.has("plays") ? video.get("plays").getAsInt() : 0) + 1);
            return Response.ok("");
        });
        server.route("/api/blog/blog_status", request -> {
            JsonObject video = DynamicRoutes.findDynamic(store, request.param("did"));
            if (video == null) {
                return Response.fail(404, "视频不存在");
            }
            JsonObject status = new JsonObject();
            status.addProperty("did", request.param("did"));
            status.addProperty("status", 1);
            status.addProperty("share", 1);
            return Response.ok(status);
        });
        // the download addresses of an asset (a video dynamic's did) and the size of its file
        server.route("/api/blog/v2/download_asset_info", request -> {
            JsonObject video = DynamicRoutes.findDynamic(store, request.param("assetId"));
            if (video == null || !video.has("video")) {
                return Response.fail(20011, "视频不存在");
            }
            String url = video.get("video").getAsString();
            byte[] file = UploadRoutes.file(store, url.substring(url.indexOf("key=") + 4));
            JsonObject info = new JsonObject();
            info.addProperty("playUrl", url);
            info.addProperty("playUrl480", url);
            info.addProperty("fileSize", file == null ? 0 : file.length);
            return Response.ok(info);
        });
        // the play address of each asset (the video dynamic's did), as the player reads it
        server.route("/api/blog/v3/encryptAssetUrl", request -> {
            JsonObject urls = new JsonObject();
            for (JsonElement id : JsonParser.parseString(request.param("assetId")).getAsJsonArray()) {
                JsonObject video = DynamicRoutes.findDynamic(store, id.getAsString());
                if (video != null && video.has("video")) {
                    JsonObject play = new JsonObject();
                    play.add("url", video.get("video"));
                    play.addProperty("prefix", "");
                    JsonArray plays = new JsonArray();
                    plays.add(play);
                    JsonObject url = new JsonObject();
                    url.add("encryptPlayUrl", plays);
                    url.add("encryptPlayUrl480", plays);
                    url.add("encryptPlayUrl720", plays);
                    urls.add(id.getAsString(), url);
                }
            }
            JsonObject data = new JsonObject();
            data.add("cardUrl", urls);
            data.addProperty("expire", System.currentTimeMillis() / 1000 + 3600);
            return Response.ok(data);
        });
    }
}
