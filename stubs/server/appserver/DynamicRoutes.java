package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in of the app's servers: the dynamics (the square's feed, topics and their dynamics,
 * likes, comments and replies) and the guardians' behaviours. A dynamic is kept as a flat record
 * (did, bid, blogType, content, createTime, likeNum, commentNum, topicIds) and answered in the
 * shape the app reads (blog, user, blogMood, topicList ...): the like state of the signed-in user
 * and the latest comments come from the lists dynamicLikes and dynamicComments, which the app's
 * likes and comments fill, and which keep the record's counts. The heartbeat counts the followed
 * users' dynamics new since the user's last one. A user's collected dynamics are "blogCollections".
 */
final class DynamicRoutes {

    private static final int PAGE_SIZE = 10;
    /** The comments a feed row shows under a dynamic. */
    private static final int TOP_COMMENTS = 3;

    private DynamicRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // the app's heartbeat, every ten seconds while signed in: how many dynamics the users the
        // user follows posted since the last one; the start's check of them reads no answer
        server.route("/api/heartbeat/keep", request -> {
            JsonObject user = store.user(bid(store, request));
            if (user == null) {
                return Response.fail(401, "请先登录");
            }
            long since = user.has("heartbeatTime") ? user.get("heartbeatTime").getAsLong() : 0;
            int news = 0;
            for (JsonElement each : store.list("dynamics")) {
                JsonObject dynamic = each.getAsJsonObject();
                news += dynamic.get("createTime").getAsLong() > since
                        && ProfileRoutes.isFollowing(store, user.get("bid").getAsString(), dynamic.get("bid").getAsString()) ? 1 : 0;
            }
            user.addProperty("heartbeatTime", System.currentTimeMillis() / 1000);
            JsonObject polled = new JsonObject();
            polled.addProperty("blogFollowNewMessage", news);
            return Response.ok(polled);
        });
        server.route("/api/square/check_new_follow_blog", request -> Response.ok(""));
        server.route("/api/blog/hotspot_category_recommendation_list", request -> {
            int page = request.intParam("page", 1);
            JsonObject data = new JsonObject();
            data.add("blogList", page(store, newestFirst(store, null), page, PAGE_SIZE));
            data.add("topicList", page == 1 ? topics(store) : new JsonArray());
            data.addProperty("queueMark", page);
            return Response.ok(data);
        });
        server.route("/api/topic/get_topic_list", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("banner", "");
            data.add("topicList", page(store, toList(topics(store)), request.intParam("page", 1), request.intParam("pageSize", 20)));
            return Response.ok(data);
        });
        server.route("/api/blog/hotspot_category_list", request -> Response.ok(store.list("topicCategories")));
        server.route("/api/blog/hotspot_category_topic_list", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement topic : topics(store)) {
                if (topic.getAsJsonObject().get("categoryId").getAsString().equals(request.param("categoryId"))) {
                    found.add(topic.getAsJsonObject());
                }
            }
            return Response.ok(page(store, found, request.intParam("page", 1), request.intParam("pageSize", 20)));
        });
        server.route("/api/topic/get_topic_detail", request -> {
            JsonObject topic = find(topics(store), "topicId", request.param("topicId"));
            return topic == null ? Response.fail(404, "话题不存在") : Response.ok(topic);
        });
        server.route("/api/topic/get_topic_blog_list", request -> {
            List<JsonObject> blogs = newestFirst(store, request.param("topicId"));
            if (request.intParam("topicType", 0) == 0) { // the hot tab: most liked first
                blogs.sort(Comparator.comparingInt((JsonObject blog) -> likers(store, did(blog)).size()).reversed());
            }
            int page = request.intParam("page", 1);
            JsonObject data = new JsonObject();
            data.add("blogList", page(store, blogs, page, request.intParam("pageSize", 20)));
            data.addProperty("queueMark", page);
            return Response.ok(data);
        });
        server.route("/api/intimate/get_intimate_blog", request -> guardians(store, request));
        server.route("/api/user/get_info_freshness", request -> freshness(store, request.param("bid")));
        server.route("/api/blog/like", request -> like(store, request, true));
        server.route("/api/blog/unlike", request -> like(store, request, false));
        server.route("/api/blog/comment/add", request -> comment(store, request, null));
        server.route("/api/blog/comment/reply", request -> {
            JsonObject target = store.find("dynamicComments", "id", request.param("commentId"));
            return target == null ? Response.fail(404, "评论不存在") : comment(store, request, target);
        });

        // the dynamics a user collected ({bid, did, collectTime} in "blogCollections"),
        // the latest collected first, and the collecting of one (the video page's button), its
        // cancelling and its check; their answers are read whole
        server.route("/api/home/home_collect_blog", request -> {
            List<JsonObject> collected = new ArrayList<>();
            for (JsonElement each : store.list("blogCollections")) {
                if (each.getAsJsonObject().get("bid").getAsString().equals(store.session)
                        && findDynamic(store, each.getAsJsonObject().get("did").getAsString()) != null) {
                    collected.add(0, each.getAsJsonObject());
                }
            }
            JsonArray dynamics = new JsonArray();
            for (JsonElement each : HomeRoutes.page(collected, request.intParam("page", 1), PAGE_SIZE)) {
                JsonObject entity = dynamic(store, findDynamic(store, each.getAsJsonObject().get("did").getAsString()));
                entity.getAsJsonObject("blog").add("collectTime", each.getAsJsonObject().get("collectTime"));
                entity.getAsJsonObject("blog").addProperty("isCollected", 1);
                dynamics.add(entity);
            }
            return Response.ok(dynamics);
        });
        server.route("/api/blog/blogCollection/collectBlog", request -> {
            if (findDynamic(store, request.param("did")) == null) {
                return Response.fail(404, "动态不存在");
            }
            if (collection(store, bid(store, request), request.param("did")) == null) {
                JsonObject collect = new JsonObject();
                collect.addProperty("bid", bid(store, request));
                collect.addProperty("did", request.param("did"));
                collect.addProperty("collectTime", System.currentTimeMillis() / 1000);
                store.list("blogCollections").add(collect);
            }
            return Response.ok("");
        });
        server.route("/api/blog/blogCollection/cancelCollect", request -> {
            store.list("blogCollections").remove(collection(store, bid(store, request), request.param("did")));
            return Response.ok("");
        });
        server.route("/api/blog/blogCollection/isCollect", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("isCollect", collection(store, bid(store, request), request.param("did")) != null);
            return Response.ok(answer);
        });
    }

    /** The bid's collection of the did, or null. */
    private static JsonObject collection(Store store, String bid, String did) {
        for (JsonElement each : store.list("blogCollections")) {
            if (each.getAsJsonObject().get("bid").getAsString().equals(bid) && each.getAsJsonObject().get("did").getAsString().equals(did)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The guardians' behaviours of the signed-in user, newest first, a page after the cursor
     * (sign, the last dataId shown): type 1 those toward whom the user acted (whom the user
     * guards), type 2 those who acted toward the user (who guards the user).
     */
    private static Response guardians(Store store, AppServer.Request request) {
        boolean mine = request.intParam("type", 1) == 1;
        int sign = request.intParam("sign", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : store.list("intimateBehaviors")) {
            JsonObject behavior = each.getAsJsonObject();
            int dataId = behavior.get("id").getAsInt();
            if (store.session.equals(behavior.get(mine ? "bid" : "toBid").getAsString()) && (sign <= 0 || dataId < sign)) {
                found.add(behavior);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject behavior) -> behavior.get("id").getAsInt()).reversed());
        JsonArray blogInfo = new JsonArray();
        for (JsonObject behavior : found.subList(0, Math.min(found.size(), request.intParam("pageSize", 50)))) {
            JsonObject shown = behavior.deepCopy();
            shown.addProperty("dataId", behavior.get("id").getAsInt());
            shown.addProperty("scoreFormat", behavior.get("score").getAsString());
            shown.addProperty("status", 1);
            JsonObject entry = new JsonObject();
            entry.add("user", user(store, behavior.get(mine ? "toBid" : "bid").getAsString()));
            entry.add("intimateBehavior", shown);
            blogInfo.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("blogInfo", blogInfo);
        data.addProperty("year", request.intParam("year", 0));
        data.addProperty("sign", found.isEmpty() ? sign : found.get(Math.min(found.size(), request.intParam("pageSize", 50)) - 1).get("id").getAsInt());
        return Response.ok(data);
    }

    /**
     * How fresh the user's profile is, section by section: the dynamics from the user's latest
     * one (100% on its day, 10 points less each day after, 10% at least); the sections this
     * stand-in keeps no record of count as not filled in (0).
     */
    private static Response freshness(Store store, String bid) {
        String[] sections = {"blog", "pic", "video", "voice", "intro", "service"};
        JsonObject rate = new JsonObject();
        JsonObject days = new JsonObject();
        for (String section : sections) {
            rate.addProperty(section, 0);
            days.addProperty(section, 0);
        }
        long latest = 0;
        for (JsonElement each : store.list("dynamics")) {
            if (each.getAsJsonObject().get("bid").getAsString().equals(bid)) {
                latest = Math.max(latest, each.getAsJsonObject().get("createTime").getAsLong());
            }
        }
        if (latest > 0) {
            int since = (int) Math.max(0, (System.currentTimeMillis() / 1000 - latest) / 86400);
            rate.addProperty("blog", Math.max(10, 100 - 10 * since));
            days.addProperty("blog", since);
        }
        rate.addProperty("avg", rate.get("blog").getAsInt() / sections.length);
        JsonObject data = new JsonObject();
        data.add("freshRate", rate);
        data.add("lastUpdateDays", days);
        return Response.ok(data);
    }

    private static Response like(Store store, AppServer.Request request, boolean like) {
        String did = request.param("did");
        String bid = bid(store, request);
        if (findDynamic(store, did) == null) {
            return Response.fail(404, "动态不存在");
        }
        JsonArray likes = store.list("dynamicLikes");
        boolean liked = false;
        for (int i = likes.size() - 1; i >= 0; i--) {
            JsonObject each = likes.get(i).getAsJsonObject();
            if (each.get("did").getAsString().equals(did) && each.get("bid").getAsString().equals(bid)) {
                likes.remove(i);
                liked = true;
            }
        }
        if (like) {
            JsonObject record = new JsonObject();
            record.addProperty("did", did);
            record.addProperty("bid", bid);
            likes.add(record);
        }
        JsonObject dynamic = findDynamic(store, did);
        dynamic.addProperty("likeNum", Math.max(0, count(dynamic, "likeNum") + (like ? 1 : 0) - (liked ? 1 : 0)));
        return Response.ok("");
    }

    /** Adds a comment to the dynamic, or a reply to the target comment; answers both as the app reads them. */
    private static Response comment(Store store, AppServer.Request request, JsonObject target) {
        String did = request.param("did");
        if (findDynamic(store, did) == null) {
            return Response.fail(404, "动态不存在");
        }
        if (request.param("comment").trim().isEmpty()) {
            return Response.fail(1, "评论内容不能为空");
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", "c" + store.newId());
        record.addProperty("did", did);
        record.addProperty("bid", bid(store, request));
        record.addProperty("comment", request.param("comment"));
        record.addProperty("createTime", System.currentTimeMillis() / 1000);
        if (target != null) {
            record.addProperty("toCommentId", target.get("id").getAsString());
            record.addProperty("toBid", target.get("bid").getAsString());
        }
        store.list("dynamicComments").add(record);
        JsonObject dynamic = findDynamic(store, did);
        dynamic.addProperty("commentNum", count(dynamic, "commentNum") + 1);
        JsonObject data = new JsonObject();
        data.add("comment", commentEntity(store, record));
        JsonArray reply = new JsonArray();
        if (target != null) {
            reply.add(commentEntity(store, target));
        }
        data.add("reply", reply);
        return Response.ok(data);
    }

    /** A comment as the app's CommentEntity: its commentBlog and its author (userList). */
    static JsonObject commentEntity(Store store, JsonObject comment) {
        JsonObject blog = new JsonObject();
        blog.addProperty("id", comment.get("id").getAsString());
        blog.addProperty("did", comment.get("did").getAsString());
        blog.addProperty("comment", comment.get("comment").getAsString());
        blog.addProperty("createTime", comment.get("createTime").getAsString());
        blog.addProperty("replyNum", replies(store, comment.get("id").getAsString()).size());
        JsonObject entity = new JsonObject();
        entity.add("commentBlog", blog);
        entity.add("userList", user(store, comment.get("bid").getAsString()));
        return entity;
    }

    /** The replies to the comment, oldest first. */
    static List<JsonObject> replies(Store store, String commentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : store.list("dynamicComments")) {
            JsonElement to = each.getAsJsonObject().get("toCommentId");
            if (to != null && to.getAsString().equals(commentId)) {
                found.add(each.getAsJsonObject());
            }
        }
        return found;
    }

    /** The user as the app's BaseUserInfo reads one. */
    static JsonObject user(Store store, String bid) {
        JsonObject user = new JsonObject();
        JsonObject record = store.user(bid);
        user.addProperty("bid", bid);
        user.addProperty("bidFormat", bid);
        user.addProperty("nickname", record == null ? bid : record.get("nickname").getAsString());
        user.addProperty("gender", record == null ? 0 : record.get("gender").getAsInt());
        if (record != null && record.has("userPic")) {
            JsonObject portraits = new JsonObject();
            for (String size : new String[] {"normal_80", "normal_140", "normal_160", "normal_220"}) {
                portraits.addProperty(size, record.get("userPic").getAsString());
            }
            user.add("portraits", portraits);
        }
        return user;
    }

    /** The bid the request acts for: the one it names, else the signed-in user. */
    static String bid(Store store, AppServer.Request request) {
        String bid = request.param("bid");
        return bid.isEmpty() ? store.session : bid;
    }

    /** The dynamic record of the did, or null. */
    static JsonObject findDynamic(Store store, String did) {
        for (JsonElement each : store.list("dynamics")) {
            if (did(each.getAsJsonObject()).equals(did)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    static String did(JsonObject record) {
        return record.get("did").getAsString();
    }

    private static int count(JsonObject record, String field) {
        return record.has(field) ? record.get(field).getAsInt() : 0;
    }

    /** The dynamics (of the topic, when one is given), newest first. */
    static List<JsonObject> newestFirst(Store store, String topicId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : store.list("dynamics")) {
            JsonObject record = each.getAsJsonObject();
            if (topicId == null || record.has("topicIds") && record.getAsJsonArray("topicIds").toString()
                    .matches(".*\\b" + topicId + "\\b.*")) {
                found.add(0, record); // the later of two made in the same second comes first
            }
        }
        found.sort(Comparator.comparingLong((JsonObject record) -> record.get("createTime").getAsLong()).reversed());
        return found;
    }

    /** One page of the records, each answered as the app's DynamicEntity. */
    static JsonArray page(Store store, List<JsonObject> records, int page, int size) {
        JsonArray answer = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(records.size(), page * size); i++) {
            JsonObject record = records.get(i);
            answer.add(record.has("did") ? dynamic(store, record) : record);
        }
        return answer;
    }

    /** A dynamic record as the app's DynamicEntity, as the signed-in user sees it. */
    static JsonObject dynamic(Store store, JsonObject record) {
        String did = did(record);
        JsonObject entity = new JsonObject();
        JsonObject blog = new JsonObject();
        blog.addProperty("did", did);
        blog.addProperty("blogType", record.get("blogType").getAsInt());
        blog.addProperty("status", 1);
        blog.addProperty("createTime", record.get("createTime").getAsLong());
        blog.addProperty("likeNum", count(record, "likeNum"));
        blog.addProperty("commentNum", count(record, "commentNum"));
        entity.add("blog", blog);
        entity.add("user", user(store, record.get("bid").getAsString()));
        JsonObject mood = new JsonObject();
        mood.addProperty("content", record.has("content") ? record.get("content").getAsString() : "");
        entity.add("blogMood", mood);
        if (record.has("pics")) {
            JsonArray images = new JsonArray();
            for (JsonElement pic : record.getAsJsonArray("pics")) {
                JsonObject image = new JsonObject();
                image.addProperty("src", pic.getAsString());
                image.addProperty("thumbnailSrc", pic.getAsString());
                images.add(image);
            }
            JsonObject collection = new JsonObject();
            collection.add("title", mood.get("content"));
            collection.addProperty("imageNum", images.size());
            collection.add("imageList", images);
            entity.add("blogImageCollection", collection);
        }
        if (record.has("video")) {
            JsonObject video = new JsonObject();
            video.addProperty("id", did);
            video.add("bid", record.get("bid"));
            video.add("title", mood.get("content"));
            video.add("pic800fix", record.get("cover"));
            video.add("playUrl480", record.get("video"));
            video.add("playUrl720", record.get("video"));
            video.addProperty("click", record.has("plays") ? record.get("plays").getAsInt() : 0);
            entity.add("blogVideo", video);
        }
        if (record.has("category")) { // a row of categories (blogType 10001)
            entity.add("category", record.get("category"));
        }
        Set<String> likers = likers(store, did);
        blog.addProperty("isLike", likers.contains(store.session) ? 1 : 0);
        JsonArray likeList = new JsonArray();
        for (String bid : likers) {
            JsonObject liker = user(store, bid);
            liker.addProperty("did", did);
            likeList.add(liker);
        }
        entity.add("blogLikeDisplayList", likeList);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement each : store.list("dynamicComments")) {
            if (each.getAsJsonObject().get("did").getAsString().equals(did)) {
                comments.add(each.getAsJsonObject());
            }
        }
        JsonArray top = new JsonArray();
        for (int i = comments.size() - 1; i >= 0 && top.size() < TOP_COMMENTS; i--) {
            JsonObject comment = comments.get(i);
            JsonObject shown = new JsonObject();
            shown.addProperty("commentId", comment.get("id").getAsString());
            shown.addProperty("comment", comment.get("comment").getAsString());
            shown.addProperty("bid", comment.get("bid").getAsString());
            shown.addProperty("nickname", user(store, comment.get("bid").getAsString()).get("nickname").getAsString());
            if (comment.has("toBid")) {
                shown.addProperty("toBid", comment.get("toBid").getAsString());
                shown.addProperty("toNickname", user(store, comment.get("toBid").getAsString()).get("nickname").getAsString());
            }
            top.add(shown);
        }
        blog.add("topComment", top);
        JsonArray topicList = new JsonArray();
        if (record.has("topicIds")) {
            for (JsonElement id : record.getAsJsonArray("topicIds")) {
                JsonObject topic = find(topics(store), "topicId", id.getAsString());
                if (topic != null) {
                    topicList.add(topic);
                }
            }
        }
        entity.add("topicList", topicList);
        return entity;
    }

    /** The bids that like the dynamic, in the order they liked it. */
    static Set<String> likers(Store store, String did) {
        Set<String> likers = new LinkedHashSet<>();
        for (JsonElement each : store.list("dynamicLikes")) {
            if (each.getAsJsonObject().get("did").getAsString().equals(did)) {
                likers.add(each.getAsJsonObject().get("bid").getAsString());
            }
        }
        return likers;
    }

    /** The topics, each with the count of users who posted under it. */
    static JsonArray topics(Store store) {
        JsonArray topics = new JsonArray();
        for (JsonElement each : store.list("topics")) {
            JsonObject topic = each.getAsJsonObject().deepCopy();
            Set<String> people = new HashSet<>();
            for (JsonObject record : newestFirst(store, topic.get("topicId").getAsString())) {
                people.add(record.get("bid").getAsString());
            }
            topic.addProperty("participantNum", people.size());
            topic.addProperty("participantNumFormat", String.valueOf(people.size()));
            topics.add(topic);
        }
        return topics;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement each : list) {
            if (each.getAsJsonObject().get(field).getAsString().equals(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(each -> list.add(each.getAsJsonObject()));
        return list;
    }
}
