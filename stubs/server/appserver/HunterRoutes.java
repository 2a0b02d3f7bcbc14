package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in of the app's servers: the signed-in hunter's centre (job 12). The hunter record (the
 * profile's, see {@link ProfileRoutes#hunter}) keeps the order and notice switches, the auto reply
 * and the intro; the hunter's style tags are marks on the system's tags (seed "hunterTags") or on tags of
 * the hunter's own, which wait in "hunterTagApply" until they are reviewed; the services are the
 * hunter's categories ("hunterServices"); the album's uploaded pictures wait for review in the
 * profile's "photoAudit", an uploaded voice intro is the profile's "voiceMood", an uploaded video show its "videoUrl". What the centre saves shows on the settings and the hunter's page.
 */
final class HunterRoutes {

    private static final int MAX_TAGS = 5;

    private HunterRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/hunter/get_hunter_setting", request -> {
            JsonObject hunter = ProfileRoutes.hunter(store, request.param("bid"));
            if (hunter == null) {
                return Response.fail(1301, "还不是猎人");
            }
            JsonObject setting = new JsonObject();
            setting.add("hunter", hunter);
            setting.addProperty("popupSwitch", hunter.has("popupSwitch") ? hunter.get("popupSwitch").getAsInt() : 0);
            JsonArray services = services(store, request.param("bid"), 1);
            services.addAll(services(store, request.param("bid"), 2));
            setting.add("hunterCategoryList", services);
            setting.add("hunterTagMarkList", ProfileRoutes.array(ProfileRoutes.profile(store, request.param("bid")), "hunterTagMarks"));
            return Response.ok(setting);
        });
        server.route("/api/hunter/get_my_service_list", request -> {
            JsonObject services = new JsonObject();
            services.add("gameList", services(store, store.session, 1));
            services.add("entertainmentList", services(store, store.session, 2));
            return Response.ok(services);
        });
        // the hunter's services in the order given (their category ids, a JSON list)
        server.route("/api/hunter/sort_service", request -> {
            JsonArray all = store.list("hunterServices");
            for (JsonElement id : JsonParser.parseString(request.param("desc")).getAsJsonArray()) {
                for (int i = 0; i < all.size(); i++) {
                    JsonObject service = all.get(i).getAsJsonObject();
                    if (ProfileRoutes.text(service, "bid").equals(store.session) && service.get("categoryId").equals(id)) {
                        all.add(all.remove(i));
                        break;
                    }
                }
            }
            return Response.ok("");
        });
        server.route("/api/home/v2/change_accept_status", request -> {
            for (String field : new String[] {"acceptStatus", "showStatus"}) {
                if (!request.param(field).isEmpty()) {
                    setHunter(store, field, new JsonPrimitive(request.intParam(field, 0)));
                }
            }
            return own(store) == null ? Response.fail(1301, "还不是猎人") : Response.ok(new JsonObject());
        });
        server.route("/api/hunter/allow_system_entrust", request -> set(store, "allowSystemEntrust", request.intParam("active", 0)));
        server.route("/api/hunter/allow_browse_notice", request -> set(store, "allowBrowseNotice", request.intParam("active", 0)));
        server.route("/api/hunter/allow_voice_room_notice", request -> set(store, "allowVoiceRoomNotice", request.intParam("active", 0)));
        server.route("/api/hunter/update_popup_switch", request -> set(store, "popupSwitch", request.intParam("popupSwitch", 0)));
        server.route("/api/hunter/get_auto_reply_switch", request -> {
            JsonObject status = new JsonObject();
            status.addProperty("replyStatus", own(store) == null ? 0 : own(store).has("autoReply") ? own(store).get("autoReply").getAsInt() : 0);
            return Response.ok(status);
        });
        server.route("/api/hunter/set_auto_reply_switch", request -> set(store, "autoReply", request.intParam("autoReply", 0)));
        // a saved auto reply waits for review (audit status 0) before it is sent to anyone
        server.route("/api/hunter/get_auto_reply_audit_status", request -> {
            JsonObject status = new JsonObject();
            status.addProperty("auditStatus", own(store) != null && own(store).has("autoReplyContent") ? 0 : 1);
            return Response.ok(status);
        });
        server.route("/api/hunter/get_auto_reply_content", request -> {
            JsonObject content = new JsonObject();
            content.addProperty("content", own(store) == null ? "" : ProfileRoutes.text(own(store), "autoReplyContent"));
            return Response.ok(content);
        });
        server.route("/api/hunter/set_auto_reply_content", request -> {
            if (request.param("content").isEmpty()) {
                return Response.fail(1302, "不能保存空自动回复");
            }
            JsonObject hunter = own(store);
            if (hunter == null) {
                return Response.fail(1301, "还不是猎人");
            }
            hunter.addProperty("autoReplyContent", request.param("content"));
            return Response.ok("");
        });
        server.route("/api/hunter/update_introduction", request -> {
            if (store.sessionUser() == null) {
                return Response.fail(401, "请先登录");
            }
            ProfileRoutes.profile(store, store.session).addProperty("intro", request.param("introduction"));
            setHunter(store, "intro", new JsonPrimitive(request.param("introduction")));
            return saved();
        });
        server.route("/api/hunter/get_my_tags", request -> Response.ok(tags(store, request.param("bid"))));
        // the chosen style tags, their ids as a JSON list
        server.route("/api/hunter/get_tag_info", request -> {
            JsonArray marks = new JsonArray();
            for (JsonElement id : JsonParser.parseString(request.param("category")).getAsJsonArray()) {
                JsonObject tag = store.find("hunterTags", "id", id.getAsString());
                if (tag != null) {
                    JsonObject mark = new JsonObject();
                    mark.add("tagId", tag.get("id"));
                    mark.add("tag", tag.get("tag"));
                    mark.addProperty("isCustom", ProfileRoutes.text(tag, "bid").isEmpty() ? 0 : 1);
                    marks.add(mark);
                }
            }
            if (marks.size() == 0 || marks.size() > MAX_TAGS) {
                return Response.fail(1303, "请选择1到5个标签");
            }
            ProfileRoutes.profile(store, store.session).add("hunterTagMarks", marks);
            return saved();
        });
        server.route("/api/hunter/add_tag", request -> {
            JsonObject apply = new JsonObject();
            apply.addProperty("id", Integer.parseInt(store.newId()));
            apply.addProperty("tag", request.param("tag"));
            apply.addProperty("bid", store.session);
            store.list("hunterTagApply").add(apply);
            JsonObject tag = apply.deepCopy();
            tag.addProperty("isCustom", 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("isApply", 1);
            answer.add("hunterTag", tag);
            return Response.ok(answer);
        });
        // the album: each picture of an upload gets a task (its key in the storage, the token that
        // puts it there, its address); the stored pictures sent wait for review, and the album
        // kept becomes the pictures the profile shows
        server.route("/api/hunter/get_upload_tasks", request -> {
            JsonArray tasks = new JsonArray();
            for (int i = 0; i < request.intParam("count", 1); i++) {
                String key = "album_" + store.newId();
                JsonObject task = new JsonObject();
                task.addProperty("key", key);
                task.addProperty("token", UploadRoutes.token("album", key));
                task.addProperty("url", UploadRoutes.FILES + key);
                tasks.add(task);
            }
            return Response.ok(tasks);
        });
        server.route("/api/hunter/submit_photo_urls", request -> {
            JsonArray urls = JsonParser.parseString(request.param("urls")).getAsJsonArray();
            for (JsonElement url : urls) {
                if (!url.getAsString().startsWith(UploadRoutes.FILES)
                        || UploadRoutes.file(store, url.getAsString().substring(UploadRoutes.FILES.length())) == null) {
                    return Response.fail(1, "文件未上传");
                }
            }
            ProfileRoutes.array(ProfileRoutes.profile(store, store.session), "photoAudit").addAll(urls);
            return Response.ok(urls);
        });
        server.route("/api/hunter/get_audit_photo", request -> {
            JsonObject album = new JsonObject();
            album.add("picAlbumList", ProfileRoutes.array(ProfileRoutes.profile(store, store.session), "photoAudit"));
            return Response.ok(album);
        });
        server.route("/api/hunter/save_photo_album", request -> {
            ProfileRoutes.profile(store, store.session).add("showPic", JsonParser.parseString(request.param("images")));
            return Response.ok("");
        });
        // the voice intro: its upload's key, token and address; once stored it is the profile's voice
        server.route("/api/upload/voice/profile", request -> {
            String key = "voice_" + store.newId();
            JsonObject upload = new JsonObject();
            upload.addProperty("key", key);
            upload.addProperty("token", UploadRoutes.token("voice", key));
            upload.addProperty("url", UploadRoutes.FILES + key);
            JsonArray uploads = new JsonArray();
            uploads.add(upload);
            return Response.ok(uploads);
        });
        server.route("/api/home/put_voice", request -> {
            String url = request.param("voiceMood");
            if (!url.startsWith(UploadRoutes.FILES) || UploadRoutes.file(store, url.substring(UploadRoutes.FILES.length())) == null) {
                return Response.fail(1, "文件未上传");
            }
            ProfileRoutes.profile(store, store.session).addProperty("voiceMood", url);
            ProfileRoutes.profile(store, store.session).addProperty("voiceDuration", request.intParam("vioceDuration", 0));
            return Response.ok("");
        });
        // the video show: the video an upload made (by its id) is the profile's video until deleted
        server.route("/api/home/put_hunter_video", request -> {
            JsonObject video = store.find("dynamics", "videoId", request.param("videoId"));
            if (video == null || !ProfileRoutes.text(video, "bid").equals(store.session)) {
                return Response.fail(1, "视频不存在");
            }
            JsonObject profile = ProfileRoutes.profile(store, store.session);
            profile.add("videoId", video.get("videoId"));
            profile.add("videoUrl", video.get("video"));
            profile.add("videoPic", video.get("cover"));
            return Response.ok("");
        });
        server.route("/api/home/del_hunter_video", request -> {
            for (String field : new String[] {"videoId", "videoUrl", "videoPic"}) {
                ProfileRoutes.profile(store, store.session).remove(field);
            }
            return Response.ok("");
        });
        server.route("/api/hunter/delete_tag", request -> {
            JsonObject apply = store.find("hunterTagApply", "id", request.param("id"));
            if (apply == null || !ProfileRoutes.text(apply, "bid").equals(store.session)) {
                return Response.fail(1304, "标签不存在");
            }
            store.list("hunterTagApply").remove(apply);
            return Response.ok("");
        });
    }

    /** The hunter's services of a category type (1 games, 2 entertainment), in the hunter's order (HunterCategoryAndSystemEntity). */
    static JsonArray services(Store store, String bid, int type) {
        JsonArray services = new JsonArray();
        for (JsonElement element : store.list("hunterServices")) {
            JsonObject service = element.getAsJsonObject();
            if (ProfileRoutes.text(service, "bid").equals(bid) && service.get("categoryType").getAsInt() == type) {
                JsonObject entry = new JsonObject();
                entry.add("hunterCategory", service);
                JsonObject system = new JsonObject();
                system.add("id", service.get("categoryId"));
                system.add("categoryName", service.get("categoryName"));
                entry.add("hunterSystemCategory", system);
                services.add(entry);
            }
        }
        return services;
    }

    /** Code 0 with the message the app shows (these answers are read whole). */
    private static Response saved() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "保存成功");
        return Response.json(answer);
    }

    /** The signed-in user's hunter record, or null. */
    private static JsonObject own(Store store) {
        return ProfileRoutes.hunter(store, store.session);
    }

    private static void setHunter(Store store, String field, JsonElement value) {
        if (own(store) != null) {
            own(store).add(field, value);
        }
    }

    private static Response set(Store store, String field, int value) {
        if (own(store) == null) {
            return Response.fail(1301, "还不是猎人");
        }
        setHunter(store, field, new JsonPrimitive(value));
        return Response.ok(new JsonObject());
    }

    /** The system's style tags, the hunter's marks and the hunter's own tags under review (HunterTagsEntity). */
    private static JsonObject tags(Store store, String bid) {
        JsonObject tags = new JsonObject();
        tags.add("hunterTag", store.list("hunterTags"));
        tags.add("hunterTagMark", ProfileRoutes.array(ProfileRoutes.profile(store, bid), "hunterTagMarks"));
        JsonArray applied = new JsonArray();
        for (JsonElement element : store.list("hunterTagApply")) {
            if (ProfileRoutes.text(element.getAsJsonObject(), "bid").equals(bid)) {
                applied.add(element);
            }
        }
        tags.add("hunterTagApply", applied);
        tags.addProperty("myNumber", applied.size());
        tags.addProperty("maxNumber", MAX_TAGS);
        return tags;
    }
}
