package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in of the app's servers: publishing (the checks before a publish: black list, bad words,
 * the topic's blog types, the games a video is filed under; a text dynamic; the services and users a dynamic can link), the blog upload (the upload service's statistics, prepare and
 * finish requests), the storage the qiniu SDK uploads to (its zone query and form upload) and the
 * uploaded files, served back under the storage host. A prepare opens an upload record (list
 * blogUploads) with its title and the token the SDK puts the files with; the finish makes the
 * dynamic from it (list dynamics), with the files' addresses, the topic and the service.
 */
final class UploadRoutes {

    /** The host the uploaded files are served from. */
    static final String FILES = "http://res.upload.example/file?key=";

    private UploadRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/blog/checkBlack", request -> {
            JsonObject black = new JsonObject();
            black.addProperty("inBlackList", blocks(store, request.param("blackBid"), store.session) ? 1 : 0);
            return Response.ok(black);
        });
        server.route("/api/blog/publish_badword", request -> {
            String title = URLDecoder.decode(request.param("title"), StandardCharsets.UTF_8);
            for (JsonElement word : store.list("badWords")) {
                if (title.contains(word.getAsString())) {
                    return Response.fail(1, "内容含有敏感词：" + word.getAsString());
                }
            }
            return Response.ok("");
        });
        server.route("/api/blog/check_can_publish_blog", request -> {
            JsonObject topic = store.find("topics", "topicId", request.param("topicId"));
            if (topic != null && topic.has("blogTypeList") && !topic.getAsJsonArray("blogTypeList").toString()
                    .matches(".*\\b" + request.param("blogType") + "\\b.*")) {
                return Response.fail(1, "该话题不能发布这类游记");
            }
            return Response.ok("");
        });
        server.route("/api/blog/publish_mood", request -> {
            JsonObject dynamic = dynamic(store, 30, URLDecoder.decode(request.param("content"), StandardCharsets.UTF_8), request);
            return Response.ok(dynamic.get("did").getAsString());
        });
        server.route("/api/home/hunter_service_available", request -> Response.ok(services(store, store.session)));
        // the games a published video can be filed under (seed/videos.json)
        server.route("/api/blog/publish/recommend_ref_asset", request -> Response.ok(store.list("videoTypes")));
        server.route("/api/blog/get_my_at_user", request -> Response.ok(atUsers(store,
                request.intParam("page", 1) > 1 ? 0 : request.intParam("userType", 2), request.param("search"))));
        for (String kind : new String[] {"image", "video"}) {
            server.route("/sy/mobile/blogupload/" + kind + "/statistics", request -> {
                JsonObject token = new JsonObject();
                token.addProperty("token", "st" + store.newId());
                return Response.ok(token);
            });
            server.route("/sy/mobile/blogupload/" + kind + "/prepare", request -> prepare(store, request, kind));
        }
        server.route("/sy/mobile/blogupload/image/finishupload", request -> finish(store, request, 40));
        server.route("/sy/mobile/blogupload/video/finishupload", request -> finish(store, request, 10));
        server.route("/file", request -> {
            byte[] file = file(store, request.param("key"));
            return file == null ? Response.status(404, "no file") : Response.bytes(request.param("key").endsWith(".mp4")
                    ? "video/mp4" : "application/octet-stream", file);
        });
        // the SDK's zone query (uc.qbox.me): this machine's storage host for every bucket
        server.route("/v2/query", request -> {
            JsonObject up = new JsonObject();
            for (String domain : new String[] {"acc", "src", "old_acc", "old_src"}) {
                JsonArray main = new JsonArray();
                main.add("up.upload.example");
                JsonObject hosts = new JsonObject();
                hosts.add("main", main);
                up.add(domain, hosts);
            }
            JsonObject zone = new JsonObject();
            zone.addProperty("ttl", 86400);
            zone.add("up", up);
            return Response.json(zone);
        });
        // the SDK's form upload: a multipart post of the token, the key and the file
        server.route("/", request -> {
            String type = request.headers.getOrDefault("content-type", "");
            if (!type.startsWith("multipart/form-data")) {
                return Response.status(404, "no route");
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String key = null;
            byte[] file = null;
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4, part.length() - 2);
                if (head.contains("name=\"key\"")) {
                    key = value;
                } else if (head.contains("name=\"file\"")) {
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            if (key == null || file == null) {
                return Response.status(400, "no key or file");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("key", key);
            stored.addProperty("size", file.length);
            stored.addProperty("data", Base64.getEncoder().encodeToString(file));
            store.list("files").add(stored);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
            return Response.json(answer);
        });
    }

    /** A qiniu upload token of the scope that puts a file under the key into this machine's storage. */
    static String token(String scope, String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", scope);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        return "standin:" + key + ":" + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The uploaded file of the key, or null. */
    static byte[] file(Store store, String key) {
        JsonObject stored = store.find("files", "key", key);
        return stored == null ? null : Base64.getDecoder().decode(stored.get("data").getAsString());
    }

    /** Opens an upload: its id names the files, its qiniu token puts them into this machine's storage. */
    private static Response prepare(Store store, AppServer.Request request, String kind) {
        String id = store.newId();
        JsonObject upload = new JsonObject();
        upload.addProperty("id", id);
        upload.addProperty("kind", kind);
        upload.addProperty("bid", store.session);
        upload.addProperty("title", URLDecoder.decode(request.param("title"), StandardCharsets.UTF_8));
        upload.addProperty("names", request.param("imageIds"));
        store.list("blogUploads").add(upload);
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "blog");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        JsonObject token = new JsonObject();
        token.addProperty("id", id);
        token.addProperty("qToken", "standin:" + id + ":" + Base64.getUrlEncoder().encodeToString(
                policy.toString().getBytes(StandardCharsets.UTF_8)));
        token.addProperty("aToken", "a" + id);
        token.addProperty("tToken", "t" + id);
        return Response.ok(token);
    }

    /** Publishes the upload as a dynamic of the blog type, once its files are stored. */
    private static Response finish(Store store, AppServer.Request request, int blogType) {
        JsonObject upload = store.find("blogUploads", "id", request.param("id"));
        if (upload == null || !request.param("aToken").equals("a" + upload.get("id").getAsString())) {
            return Response.fail(401, "上传凭证无效");
        }
        // the pictures are put as <id>_<n>.<ext>, a video and its cover as blog_video_<id>.<ext>
        JsonArray files = new JsonArray();
        String cover = null;
        for (JsonElement each : store.list("files")) {
            String key = each.getAsJsonObject().get("key").getAsString();
            if (key.equals("blog_video_" + upload.get("id").getAsString() + ".jpg")) {
                cover = FILES + key;
            } else if (key.startsWith(upload.get("id").getAsString() + "_") || key.startsWith("blog_video_" + upload.get("id").getAsString() + ".")) {
                files.add(FILES + key);
            }
        }
        if (files.size() == 0 || blogType == 10 && cover == null) {
            return Response.fail(1, "文件未上传");
        }
        JsonObject dynamic = dynamic(store, blogType, upload.get("title").getAsString(), request);
        dynamic.addProperty("bid", upload.get("bid").getAsString());
        if (blogType == 10) {
            dynamic.add("video", files.get(0));
            dynamic.addProperty("cover", cover);
            dynamic.add("videoId", upload.get("id"));
        } else {
            dynamic.add("pics", files);
        }
        store.list("blogUploads").remove(upload);
        // a video's finish also answers the video's id beside the envelope (UploadFinishEntity)
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "");
        answer.add("data", dynamic.get("did"));
        answer.add("videoId", dynamic.get("videoId"));
        return Response.json(answer);
    }

    /** A new dynamic of the signed-in user, with the topic and the service the request names. */
    private static JsonObject dynamic(Store store, int blogType, String content, AppServer.Request request) {
        JsonObject dynamic = new JsonObject();
        dynamic.addProperty("did", "d" + store.newId());
        dynamic.addProperty("bid", store.session);
        dynamic.addProperty("blogType", blogType);
        dynamic.addProperty("content", content);
        dynamic.addProperty("createTime", System.currentTimeMillis() / 1000);
        dynamic.addProperty("likeNum", 0);
        dynamic.addProperty("commentNum", 0);
        JsonArray topicIds = new JsonArray();
        if (!request.param("topicId").isEmpty()) {
            topicIds.add(request.intParam("topicId", 0));
        }
        dynamic.add("topicIds", topicIds);
        if (!request.param("serviceId").isEmpty()) {
            dynamic.addProperty("serviceId", request.param("serviceId"));
        }
        store.list("dynamics").add(dynamic);
        return dynamic;
    }

    /** True when one of the users (bids joined by commas) has put the bid on their black list. */
    private static boolean blocks(Store store, String bids, String bid) {
        for (String one : bids.split(",")) {
            for (JsonElement each : store.list("blackLists")) {
                JsonObject black = each.getAsJsonObject();
                if (black.get("bid").getAsString().equals(one) && black.get("blackBid").getAsString().equals(bid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The hunter's services a dynamic can link, one card for each game category. */
    private static JsonArray services(Store store, String bid) {
        JsonArray cards = new JsonArray();
        for (JsonElement each : store.list("hunterServices")) {
            JsonObject service = each.getAsJsonObject();
            if (!service.get("bid").getAsString().equals(bid)) {
                continue;
            }
            JsonObject card = null;
            for (JsonElement known : cards) {
                if (known.getAsJsonObject().getAsJsonObject("hunterCategory").get("categoryName").equals(service.get("categoryName"))) {
                    card = known.getAsJsonObject();
                }
            }
            if (card == null) {
                card = new JsonObject();
                JsonObject category = new JsonObject();
                category.add("categoryName", service.get("categoryName"));
                card.add("hunterCategory", category);
                card.add("hunterServiceList", new JsonArray());
                cards.add(card);
            }
            card.getAsJsonArray("hunterServiceList").add(service);
        }
        return cards;
    }

    /**
     * The users the signed-in user can @: those they follow (5), their fans (6), or those whose
     * nickname has the search (7); all fit on the first page (type 0 for the later ones).
     */
    private static JsonObject atUsers(Store store, int type, String search) {
        JsonArray users = new JsonArray();
        if (type == 7) {
            for (JsonElement each : store.list("users")) {
                String nickname = each.getAsJsonObject().get("nickname").getAsString();
                if (!search.isEmpty() && nickname.contains(search)) {
                    users.add(DynamicRoutes.user(store, each.getAsJsonObject().get("bid").getAsString()));
                }
            }
        } else if (type == 5 || type == 6) {
            for (JsonElement each : store.list("follows")) {
                JsonObject follow = each.getAsJsonObject();
                if (follow.get(type == 5 ? "fansBid" : "idolBid").getAsString().equals(store.session)) {
                    users.add(DynamicRoutes.user(store, follow.get(type == 5 ? "idolBid" : "fansBid").getAsString()));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add(type == 7 ? "searchUser" : type == 5 ? "myFollow" : type == 6 ? "myFan" : "lastChat", users);
        return data;
    }
}
