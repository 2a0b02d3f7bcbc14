package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in of the app's servers: the profile pages (job 13). A user's page is built from the user
 * record, the user's profile record (seed/profiles.json: birthday, city, intro, pictures, career,
 * personality and game tags, the game groups the user made, topics, a hunter record for hunters; careers offered, "careers", and
 * those a user added, kept with their bid), the gifts the user received
 * ("receivedGifts"), the follows and intimates; the user's dynamics and a hunter's reviews
 * ("orderEvaluates", each with its order); the signed-in user's own edits (nickname, portrait, birthday, city, career,
 * tags and topics, the operation label worn of those owned, "operationLabels") are kept in those records and
 * show where the app reads them again. The followed hunters, how complete a profile is, and the
 * user's quality IDs ("qualityIds", put to use once a day, a waiting one activated in place of the
 * current one) come from the same records.
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/home/index_page", request -> {
            JsonObject user = userInfo(store, request.param("bid"));
            if (user != null && !store.session.isEmpty() && !store.session.equals(request.param("bid"))) {
                JsonObject visit = new JsonObject();
                visit.addProperty("bid", store.session);
                visit.addProperty("toBid", request.param("bid"));
                visit.addProperty("time", "刚刚");
                store.list("profileVisits").add(visit);
            }
            return user == null ? Response.fail(1001, "用户不存在") : Response.ok(personPage(store, user));
        });
        server.route("/api/home/home_intimate", request -> Response.ok(intimates(store, request.param("bid"))));
        server.route("/api/home/home_blog", request -> Response.ok(dynamics(store, request.param("bid"), request.param("lastDid"))));
        server.route("/api/home/home_order_evaluate_base", request -> Response.ok(evaluateBase(store, request.param("bid"))));
        server.route("/api/home/order_evaluate_list", request -> Response.ok(evaluateList(store, request.param("bid"),
                request.intParam("tagId", 0), request.intParam("page", 1))));
        // the signed-in user's follows and fans, hunters and ordinary users apart, twenty a page
        server.route("/api/home/home_hunter_idols_list", request -> Response.ok(relations(store, true, true, request.intParam("page", 1))));
        server.route("/api/home/home_idols_list", request -> Response.ok(relations(store, true, false, request.intParam("page", 1))));
        server.route("/api/home/home_hunter_fans_list", request -> Response.ok(relations(store, false, true, request.intParam("page", 1))));
        server.route("/api/home/home_user_fans_list", request -> Response.ok(relations(store, false, false, request.intParam("page", 1))));
        // the signed-in user's own profile (the plain client sends no identity: the session is the user)
        server.route("/api/user/get_social_edit_info", request -> Response.ok(editInfo(store, store.session)));
        server.route("/api/user/check_nickname", request -> {
            String nickname = request.param("nickname");
            JsonObject owner = store.find("users", "nickname", nickname);
            return owner != null && !text(owner, "bid").equals(store.session) ? Response.fail(1002, "昵称已被使用")
                    : nickname.isEmpty() ? Response.fail(1003, "昵称不能为空") : Response.ok(nickname);
        });
        server.route("/api/user/update_nickname", request -> updateUser(store, "nickname", request.param("nickname")));
        server.route("/api/user/update_gender", request -> updateUser(store, "gender", request.param("gender")));
        server.route("/api/user/update_birthday", request -> updateProfile(store, "birthday", request.param("birthday")));
        server.route("/api/user/update_city", request -> {
            updateProfile(store, "province", request.param("province"));
            return updateProfile(store, "city", request.param("city"));
        });
        // the portrait: its upload's key, token and address; the uploaded file's sizes (all the
        // file itself); once sent back, the file is the user's picture
        server.route("/api/user/get_image_upload_token", request -> {
            String key = "portrait_" + store.newId();
            JsonObject upload = new JsonObject();
            upload.addProperty("key", key);
            upload.addProperty("token", UploadRoutes.token("portrait", key));
            upload.addProperty("url", UploadRoutes.FILES + key);
            JsonArray uploads = new JsonArray();
            uploads.add(upload);
            return Response.ok(uploads);
        });
        server.route("/api/user/get_portrait_url", request -> {
            if (UploadRoutes.file(store, request.param("key")) == null) {
                return Response.fail(1, "文件未上传");
            }
            JsonObject thumb = new JsonObject();
            for (String size : new String[] {"40", "80", "140", "160", "220", "500", "1000"}) {
                thumb.addProperty("normal_" + size, UploadRoutes.FILES + request.param("key"));
            }
            // the edit page reads "thumb" from the whole answer (its callback takes a JSONObject)
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
            answer.addProperty("thumb", thumb.toString());
            return Response.json(answer);
        });
        server.route("/api/user/update_portrait", request -> {
            String url = text(JsonParser.parseString(request.param("portraits")).getAsJsonObject(), "normal_80");
            if (!url.startsWith(UploadRoutes.FILES) || UploadRoutes.file(store, url.substring(UploadRoutes.FILES.length())) == null) {
                return Response.fail(1, "文件未上传");
            }
            return updateUser(store, "userPic", url);
        });
        // the careers to choose from: the offered ones and the user's own
        server.route("/api/user/get_career_list", request -> {
            JsonArray careers = new JsonArray();
            for (JsonElement career : store.list("careers")) {
                if (text(career.getAsJsonObject(), "bid").isEmpty() || text(career.getAsJsonObject(), "bid").equals(store.session)) {
                    careers.add(career);
                }
            }
            return Response.ok(careers);
        });
        // a career of the user's own: kept among the user's careers and made the user's career;
        // the answer's data holds it as {data: career}, its message is shown
        server.route("/api/sociality/create_user_job", request -> {
            if (store.sessionUser() == null || request.param("jobName").trim().isEmpty()) {
                return Response.fail(1, store.sessionUser() == null ? "请先登录" : "职业不能为空");
            }
            JsonObject career = new JsonObject();
            career.addProperty("id", store.newId());
            career.addProperty("jobName", request.param("jobName").trim());
            career.addProperty("bid", store.session);
            store.list("careers").add(career);
            profile(store, store.session).addProperty("careerId", career.get("id").getAsString());
            JsonObject made = new JsonObject();
            made.add("data", career);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("msg", "添加成功");
            answer.add("data", made);
            return Response.json(answer);
        });
        server.route("/api/user/update_career", request -> store.find("careers", "id", request.param("careerId")) == null
                ? Response.fail(1004, "职业不存在") : updateProfile(store, "careerId", request.param("careerId")));
        server.route("/api/user/get_sys_tag_config", request -> Response.ok(tagConfig(store, store.session)));
        server.route("/api/user/update_user_tags", request -> {
            updateTags(store, profile(store, store.session), request);
            return Response.ok(editInfo(store, store.session));
        });
        // the operation labels the user owns, one of them worn next to the name
        server.route("/api/hunter/get_hunter_labels", request -> {
            JsonObject labels = new JsonObject();
            JsonArray owned = new JsonArray();
            for (JsonElement element : store.list("operationLabels")) {
                if (text(element.getAsJsonObject(), "bid").equals(store.session)) {
                    owned.add(element);
                }
            }
            labels.add("labelList", owned);
            labels.add("hunterLabel", store.find("operationLabels", "id", text(profile(store, store.session), "labelId")));
            return Response.ok(labels);
        });
        server.route("/api/hunter/save_label", request -> {
            JsonObject label = store.find("operationLabels", "id", request.param("id"));
            if (label == null || !text(label, "bid").equals(store.session)) {
                return Response.fail(1005, "没有这个标签");
            }
            profile(store, store.session).addProperty("labelId", request.param("id"));
            return Response.ok("");
        });
        server.route("/api/hunter/remove_label", request -> {
            profile(store, store.session).remove("labelId");
            return Response.ok("");
        });
        server.route("/api/hunter/get_user_label", request -> {
            JsonArray worn = new JsonArray();
            for (JsonElement bid : com.google.gson.JsonParser.parseString(request.param("bids")).getAsJsonArray()) {
                JsonObject label = store.find("operationLabels", "id", text(profile(store, bid.getAsString()), "labelId"));
                if (label != null) {
                    JsonObject entry = new JsonObject();
                    entry.add("hunterBid", bid);
                    entry.add("labelPicUrl", label.get("labelPicUrl"));
                    worn.add(entry);
                }
            }
            return Response.ok(worn);
        });
        server.route("/api/follow/follow", request -> follow(store, request.param("fansBid"), request.param("idolBid"), true));
        server.route("/api/follow/un_follow", request -> follow(store, request.param("fansBid"), request.param("idolBid"), false));
        server.route("/api/follow/is_follow", request -> Response.ok(isFollowing(store, request.param("fansBid"), request.param("idolBid")) ? 1 : 0));

        // the hunters the user follows, those who take orders first; how complete the
        // user's profile is; the user's quality IDs ("qualityIds": status 1 activated, 0 waiting to be)
        server.route("/api/square/my_follow_hunter", request -> {
            JsonObject hunters = new JsonObject();
            hunters.add("canService", new JsonArray());
            hunters.add("other", new JsonArray());
            for (JsonElement element : store.list("follows")) {
                if (!text(element.getAsJsonObject(), "fansBid").equals(DynamicRoutes.bid(store, request))) {
                    continue;
                }
                String idol = text(element.getAsJsonObject(), "idolBid");
                JsonObject hunter = hunter(store, idol);
                JsonObject user = hunter == null ? null : userInfo(store, idol);
                if (user != null) {
                    JsonObject entry = new JsonObject();
                    entry.add("user", user);
                    entry.add("hunter", hunter);
                    hunters.getAsJsonArray("1".equals(text(hunter, "acceptStatus")) ? "canService" : "other").add(entry);
                }
            }
            return Response.ok(hunters);
        });
        server.route("/api/user/get_info_integrity", request -> {
            String bid = request.param("userId").isEmpty() ? store.session : request.param("userId");
            return store.user(bid) == null ? Response.fail(1001, "用户不存在") : Response.ok(integrity(store, bid));
        });
        server.route("/api/user/get_my_quality_id", request -> {
            JsonObject ids = new JsonObject();
            ids.add("activation", new JsonArray());
            ids.add("waitActivation", new JsonArray());
            long minTime = 0;
            for (JsonElement element : store.list("qualityIds")) {
                JsonObject id = element.getAsJsonObject();
                if (text(id, "bid").equals(store.session)) {
                    boolean waiting = id.get("status").getAsInt() == 0;
                    ids.getAsJsonArray(waiting ? "waitActivation" : "activation").add(qualityId(id));
                    minTime = !waiting ? minTime : minTime == 0 ? id.get("endTime").getAsLong() : Math.min(minTime, id.get("endTime").getAsLong());
                }
            }
            if (ids.getAsJsonArray("activation").size() == 0) {
                return Response.fail(1007, "还没有靓号");
            }
            ids.addProperty("waitNumber", ids.getAsJsonArray("waitActivation").size());
            ids.addProperty("minTime", minTime); // the waiting ones are to be activated before they end
            ids.addProperty("isChange", today().equals(text(store.sessionUser(), "qualityChangeDay")) ? 1 : 0);
            return Response.ok(ids);
        });
        // the activated ID put to use or taken off, once a day
        server.route("/api/user/change_my_quality_status", request -> {
            JsonObject id = ownQualityId(store, request.param("qualityId"), 1);
            if (id == null) {
                return Response.fail(1007, "没有这个靓号");
            }
            if (today().equals(text(store.sessionUser(), "qualityChangeDay"))) {
                return Response.fail(1008, "今天已修改过靓号状态，明天再来吧");
            }
            id.addProperty("useStatus", request.intParam("useStatus", 0));
            store.sessionUser().addProperty("qualityChangeDay", today());
            return Response.ok("");
        });
        // a waiting ID activated in place of the activated one, which it replaces in use too
        server.route("/api/user/activate_price_number", request -> {
            JsonObject waiting = ownQualityId(store, request.param("newPriceNumber"), 0);
            JsonObject current = ownQualityId(store, request.param("priceNumber"), 1);
            if (waiting == null) {
                return Response.fail(-1, "没有这个待激活的靓号");
            }
            waiting.addProperty("status", 1);
            if (current != null) {
                waiting.add("useStatus", current.get("useStatus"));
                store.list("qualityIds").remove(current);
            }
            return Response.ok("");
        });
    }

    /** How complete the user's profile is (UserInformateEntity): 1 for each part filled in, and their share in percent. */
    private static JsonObject integrity(Store store, String bid) {
        JsonObject user = store.user(bid);
        JsonObject profile = profile(store, bid);
        JsonObject hunter = hunter(store, bid);
        String mobile = text(user, "mobile");
        String nickname = text(user, "nickname");
        JsonObject parts = new JsonObject();
        parts.addProperty("portraits", user.has("userPic") ? 1 : 0);
        // the nicknames the sign-in gives a new user are not the user's own yet
        parts.addProperty("nickname", nickname.isEmpty() || nickname.equals("游客" + bid)
                || nickname.equals("用户" + mobile.substring(Math.max(0, mobile.length() - 4))) ? 0 : 1);
        parts.addProperty("birthday", profile.has("birthday") && profile.get("birthday").getAsLong() > 0 ? 1 : 0);
        parts.addProperty("job", text(profile, "careerId").isEmpty() ? 0 : 1);
        parts.addProperty("intro", text(hunter != null ? hunter : profile, "intro").isEmpty() ? 0 : 1);
        parts.addProperty("showPic", array(profile, "showPic").size() > 0 ? 1 : 0);
        parts.addProperty("video", text(profile, "videoUrl").isEmpty() ? 0 : 1);
        parts.addProperty("voice", text(profile, "voiceMood").isEmpty() ? 0 : 1);
        parts.addProperty("blog", count(store, "dynamics", "bid", bid) > 0 ? 1 : 0);
        parts.addProperty("socialityUserTag", array(profile, "gameTags").size() > 0 ? 1 : 0);
        parts.addProperty("hunterTag", array(profile, "tags").size() > 0 ? 1 : 0);
        parts.addProperty("socialityUserTopic", array(profile, "topics").size() > 0 ? 1 : 0);
        parts.addProperty("hunterServiceConfig", count(store, "hunterServices", "bid", bid) > 0 ? 1 : 0);
        JsonObject auth = AccountRoutes.authState(user);
        parts.addProperty("identification", auth.get("isCertification").getAsInt() == 1 || auth.get("isRealInfoCertification").getAsInt() == 1 ? 1 : 0);
        parts.addProperty("hunterLevel", hunter != null && hunter.has("hunterLevel") && hunter.get("hunterLevel").getAsInt() > 0 ? 1 : 0);
        int filled = 0;
        for (String part : parts.keySet()) {
            filled += parts.get(part).getAsInt();
        }
        parts.addProperty("completeRate", Math.round(100f * filled / parts.size()));
        return parts;
    }

    /** The signed-in user's quality ID of the number and status (1 activated, 0 waiting), or null. */
    private static JsonObject ownQualityId(Store store, String number, int status) {
        for (JsonElement element : store.list("qualityIds")) {
            JsonObject id = element.getAsJsonObject();
            if (text(id, "bid").equals(store.session) && text(id, "priceNumber").equals(number) && id.get("status").getAsInt() == status) {
                return id;
            }
        }
        return null;
    }

    /** A quality ID as QualityIDEntity reads it. */
    private static JsonObject qualityId(JsonObject id) {
        JsonObject entity = new JsonObject();
        entity.add("priceNumber", id.get("priceNumber"));
        entity.add("useStatus", id.get("useStatus"));
        entity.add("endTime", id.get("endTime"));
        entity.addProperty("endTimeFormat", date(id.get("endTime").getAsLong()));
        entity.add("sendTimeFormat", id.get("sendTime"));
        return entity;
    }

    /** Today's date in the app's time zone. */
    private static String today() {
        return date(System.currentTimeMillis() / 1000);
    }

    /** The profile record of the bid (made empty on first use). */
    static JsonObject profile(Store store, String bid) {
        JsonObject profile = store.find("profiles", "bid", bid);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("bid", bid);
            store.list("profiles").add(profile);
        }
        return profile;
    }

    /** The user's hunter record: the profile's, else that of the hunters the home list shows; null for other users. */
    static JsonObject hunter(Store store, String bid) {
        JsonObject profile = profile(store, bid);
        JsonObject listed = store.find("hunters", "bid", bid);
        return profile.has("hunter") ? profile.getAsJsonObject("hunter")
                : listed != null && listed.has("hunter") ? listed.getAsJsonObject("hunter") : null;
    }

    /** The user as the app's BaseUserInfo reads it, seen by the signed-in user; null for an unknown bid. */
    static JsonObject userInfo(Store store, String bid) {
        JsonObject user = store.user(bid);
        if (user == null) {
            return null;
        }
        JsonObject profile = profile(store, bid);
        JsonObject info = new JsonObject();
        info.addProperty("bid", bid);
        info.addProperty("bidFormat", bid);
        info.addProperty("nickname", text(user, "nickname"));
        info.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 1);
        JsonObject portraits = new JsonObject();
        for (String size : new String[] {"40", "80", "140", "160", "220", "500", "1000"}) {
            portraits.addProperty("normal_" + size, text(user, "userPic"));
        }
        info.add("portraits", user.has("portraits") ? user.get("portraits") : portraits);
        info.addProperty("isHunter", hunter(store, bid) != null ? 1 : 0);
        info.addProperty("isBindMobile", text(user, "mobile").isEmpty() ? 0 : 1);
        int fans = count(store, "follows", "idolBid", bid);
        info.addProperty("fansNum", fans);
        info.addProperty("fansNumFormat", String.valueOf(fans));
        info.addProperty("idolNum", count(store, "follows", "fansBid", bid));
        info.addProperty("isIdol", isFollowing(store, store.session, bid) ? 1 : 0);
        long birthday = profile.has("birthday") ? profile.get("birthday").getAsLong() : 0;
        info.addProperty("birthday", birthday);
        info.addProperty("birthdayFormat", birthday == 0 ? "" : date(birthday));
        info.addProperty("city", text(profile, "city"));
        info.addProperty("province", text(profile, "province"));
        info.addProperty("createTime", text(profile, "createTime").isEmpty() ? "1700000000" : text(profile, "createTime"));
        info.addProperty("charms", charms(store, bid));
        info.add("avatarBoxIdFormat", AvatarBoxRoutes.worn(store, bid));
        return info;
    }

    /** The page of a user: index_page's data (ZonePersonInfoEntity). */
    private static JsonObject personPage(Store store, JsonObject user) {
        String bid = user.get("bid").getAsString();
        JsonObject profile = profile(store, bid);
        JsonObject page = new JsonObject();
        page.add("user", user);
        JsonObject ext = new JsonObject();
        ext.addProperty("intro", text(profile, "intro"));
        JsonArray pictures = profile.has("showPic") ? profile.getAsJsonArray("showPic") : new JsonArray();
        ext.add("showPicFormat", pictures);
        ext.addProperty("showPicNum", pictures.size());
        ext.addProperty("voiceMood", text(profile, "voiceMood"));
        ext.addProperty("voiceDuration", profile.has("voiceDuration") ? profile.get("voiceDuration").getAsInt() : 0);
        ext.addProperty("videoUrl", text(profile, "videoUrl"));
        page.add("userExt", ext);
        if (hunter(store, bid) != null) {
            JsonObject hunter = hunter(store, bid).deepCopy();
            hunter.add("showPic", pictures);
            hunter.addProperty("videoUrl", text(profile, "videoUrl"));
            page.add("hunter", hunter);
        }
        page.add("service", new JsonArray());
        page.add("hunterTagMarkList", array(profile, "hunterTagMarks"));
        JsonArray gifts = new JsonArray();
        for (JsonElement element : store.list("receivedGifts")) {
            JsonObject received = element.getAsJsonObject();
            if (text(received, "bid").equals(bid)) {
                JsonObject gift = new JsonObject();
                gift.add("giftId", received.get("giftId"));
                gift.add("giftName", received.get("giftName"));
                gift.add("price", received.get("price"));
                JsonObject icons = new JsonObject();
                icons.addProperty("pngS", "http://res.app.example/gift/" + received.get("giftId").getAsString() + ".png");
                gift.add("giftIcons", icons);
                JsonObject entry = new JsonObject();
                entry.add("gift", gift);
                entry.add("number", received.get("number"));
                gifts.add(entry);
            }
        }
        page.add("giftList", gifts);
        page.addProperty("charms", charms(store, bid));
        JsonArray tags = new JsonArray();
        for (JsonElement tag : array(profile, "tags")) {
            JsonObject label = new JsonObject();
            label.add("tagName", tag.getAsJsonObject().get("tagName"));
            tags.add(label);
        }
        page.add("socialitySelfUserTagList", tags);
        page.add("socialityUserTagCategoryList", chosenCategories(store, "sysGameCategories", array(profile, "gameTags")));
        JsonArray topics = new JsonArray();
        for (JsonElement topic : array(profile, "topics")) {
            JsonObject named = new JsonObject();
            named.add("topicName", topic.getAsJsonObject().get("topicName"));
            topics.add(named);
        }
        page.add("socialityUserTopicList", topics);
        JsonObject career = store.find("careers", "id", text(profile, "careerId"));
        if (career != null) {
            page.add("socialityUserDefineJob", career);
        }
        page.addProperty("isInBlackList", paired(store, "blackList", store.session, bid) ? 1 : 0);
        return page;
    }

    /** The signed-in user's edit page: get_social_edit_info's data (SocialEditInfoEntity). */
    private static JsonObject editInfo(Store store, String bid) {
        JsonObject profile = profile(store, bid);
        JsonObject info = new JsonObject();
        info.add("user", userInfo(store, bid));
        JsonObject ext = new JsonObject();
        ext.addProperty("bid", bid);
        ext.addProperty("intro", text(hunter(store, bid) != null ? hunter(store, bid) : profile, "intro"));
        ext.addProperty("voiceMood", text(profile, "voiceMood"));
        ext.addProperty("voiceDuration", profile.has("voiceDuration") ? profile.get("voiceDuration").getAsInt() : 0);
        ext.addProperty("videoUrl", text(profile, "videoUrl"));
        ext.addProperty("videoPic", text(profile, "videoPic"));
        ext.addProperty("videoId", profile.has("videoId") ? profile.get("videoId").getAsInt() : 0);
        ext.add("showPicFormat", array(profile, "showPic"));
        ext.addProperty("showPicNum", array(profile, "showPic").size());
        info.add("userExt", ext);
        JsonObject career = store.find("careers", "id", text(profile, "careerId"));
        if (career != null) {
            info.add("socialityUserDefineJob", career);
        }
        JsonObject chosen = userTags(store, profile);
        info.add("socialityUserTagCategoryList", chosen.get("socialityUserTagCategoryList"));
        JsonArray tags = new JsonArray();
        for (JsonElement category : chosen.getAsJsonArray("socialityUserTagFancyList")) {
            tags.addAll(category.getAsJsonObject().getAsJsonArray("socialityUserTagList"));
        }
        info.add("socialitySelfUserTagList", tags);
        info.add("socialityUserTopicList", chosen.get("socialityUserTopicList"));
        JsonObject audit = new JsonObject();
        audit.addProperty("videoAudit", 0);
        audit.addProperty("voiceAudit", 0);
        info.add("auditData", audit);
        for (JsonElement id : store.list("qualityIds")) {
            if (text(id.getAsJsonObject(), "bid").equals(bid) && id.getAsJsonObject().get("status").getAsInt() == 1) {
                info.add("priceNumber", qualityId(id.getAsJsonObject())); // the activated quality ID
            }
        }
        return info;
    }

    /** What the tag editor offers (the system's games, personality groups and topics) and what the user chose (SocialSystemConfig). */
    private static JsonObject tagConfig(Store store, String bid) {
        JsonObject config = new JsonObject();
        config.add("sysGameTypeTagConfList", systemCategories(store, "sysGameCategories"));
        config.add("sysPersonTypeTagConfList", systemCategories(store, "sysPersonCategories"));
        config.add("sysTopicConfList", store.list("sysTopics"));
        JsonArray chosen = new JsonArray();
        chosen.add(userTags(store, profile(store, bid)));
        config.add("userSelectData", chosen);
        return config;
    }

    private static JsonArray systemCategories(Store store, String list) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : store.list(list)) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonObject entry = new JsonObject();
            entry.add("socialitySystemTagConfigList", category.remove("tags"));
            entry.add("socialitySystemTagCategofyConfig", category);
            categories.add(entry);
        }
        return categories;
    }

    /**
     * The user's chosen game tags, personality tags (by their system groups) and topics, as the
     * editors read them (CategoryWithTagEntity, PersonalityTag, InterestedTopic); the game groups
     * the user made (the profile's "ownGameCategories", systemTagCategoryId "0") follow as kept.
     */
    private static JsonObject userTags(Store store, JsonObject profile) {
        JsonObject chosen = new JsonObject();
        JsonArray games = chosenCategories(store, "sysGameCategories", array(profile, "gameTags"));
        games.addAll(array(profile, "ownGameCategories"));
        chosen.add("socialityUserTagCategoryList", games);
        chosen.add("socialityUserTagFancyList", chosenCategories(store, "sysPersonCategories", array(profile, "tags")));
        JsonArray topics = new JsonArray();
        for (JsonElement element : array(profile, "topics")) {
            JsonObject topic = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("id", topic.get("topicConfigId"));
            entry.add("topicConfigId", topic.get("topicConfigId"));
            entry.add("topicName", topic.get("topicName"));
            entry.addProperty("isChecked", 1);
            topics.add(entry);
        }
        chosen.add("socialityUserTopicList", topics);
        return chosen;
    }

    private static JsonArray chosenCategories(Store store, String system, JsonArray tags) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : store.list(system)) {
            JsonObject category = element.getAsJsonObject();
            JsonArray mine = new JsonArray();
            for (JsonElement tag : tags) {
                if (text(tag.getAsJsonObject(), "tagCategoryId").equals(text(category, "id"))) {
                    JsonObject entry = new JsonObject();
                    entry.add("id", tag.getAsJsonObject().get("systemTagId"));
                    entry.add("systemTagId", tag.getAsJsonObject().get("systemTagId"));
                    entry.add("tagCategoryId", category.get("id"));
                    entry.add("tagName", tag.getAsJsonObject().get("tagName"));
                    entry.addProperty("isChecked", 1);
                    mine.add(entry);
                }
            }
            if (mine.size() > 0) {
                JsonObject head = new JsonObject();
                head.add("id", category.get("id"));
                head.add("systemTagCategoryId", category.get("id"));
                head.add("tagCategoryName", category.get("tagCategoryName"));
                head.addProperty("isChecked", 1);
                JsonObject entry = new JsonObject();
                entry.add("socialityUserTagCategory", head);
                entry.add("socialityUserTagList", mine);
                categories.add(entry);
            }
        }
        return categories;
    }

    /** Keeps the game tags, personality tags and topics update_user_tags sends (each a JSON list). */
    private static void updateTags(Store store, JsonObject profile, AppServer.Request request) {
        profile.add("gameTags", chosenTags(store, "sysGameCategories", request.param("gameTags")));
        profile.add("tags", chosenTags(store, "sysPersonCategories", request.param("mineTags")));
        JsonArray topics = new JsonArray();
        for (JsonElement element : com.google.gson.JsonParser.parseString(request.param("topics")).getAsJsonArray()) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject topic = new JsonObject();
            topic.add("topicConfigId", sent.get("systemTopicConfigId"));
            topic.add("topicName", sent.get("topicName"));
            topics.add(topic);
        }
        profile.add("topics", topics);
    }

    /** The sent tags ({userTagCategoryId, tagName, systemTagId}) under the system group that holds each. */
    private static JsonArray chosenTags(Store store, String system, String sent) {
        JsonArray tags = new JsonArray();
        for (JsonElement element : com.google.gson.JsonParser.parseString(sent).getAsJsonArray()) {
            JsonObject tag = element.getAsJsonObject();
            String category = text(tag, "userTagCategoryId");
            for (JsonElement group : store.list(system)) {
                for (JsonElement known : array(group.getAsJsonObject(), "tags")) {
                    if (text(known.getAsJsonObject(), "id").equals(text(tag, "systemTagId"))) {
                        category = text(group.getAsJsonObject(), "id");
                    }
                }
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("tagCategoryId", category);
            kept.add("tagName", tag.get("tagName"));
            kept.add("systemTagId", tag.get("systemTagId"));
            tags.add(kept);
        }
        return tags;
    }

    /** Sets a field of the signed-in user's record: answers the user (BaseUserInfo). */
    private static Response updateUser(Store store, String field, String value) {
        JsonObject user = store.sessionUser();
        if (user == null) {
            return Response.fail(401, "请先登录");
        }
        user.addProperty(field, value);
        return Response.ok(userInfo(store, store.session));
    }

    /** Sets a field of the signed-in user's profile record: answers the user (BaseUserInfo). */
    private static Response updateProfile(Store store, String field, String value) {
        if (store.sessionUser() == null) {
            return Response.fail(401, "请先登录");
        }
        profile(store, store.session).addProperty(field, value);
        return Response.ok(userInfo(store, store.session));
    }

    /** The user's intimates: home_intimate's data (IntimatesEntity). */
    private static JsonObject intimates(Store store, String bid) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.list("intimates")) {
            JsonObject intimate = element.getAsJsonObject();
            String other = text(intimate, "bid").equals(bid) ? text(intimate, "toBid")
                    : text(intimate, "toBid").equals(bid) ? text(intimate, "bid") : null;
            JsonObject user = other == null ? null : userInfo(store, other);
            if (user != null) {
                JsonObject entry = new JsonObject();
                entry.add("intimate", intimate);
                entry.add("user", user);
                list.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("intimateNum", list.size());
        data.add("intimateInfo", list);
        return data;
    }

    /** The user's dynamics after lastDid, newest first (home_blog's DynamicEntity list). */
    private static JsonArray dynamics(Store store, String bid, String lastDid) {
        JsonArray list = new JsonArray();
        boolean after = lastDid.isEmpty();
        for (JsonElement element : store.list("dynamics")) {
            JsonObject dynamic = element.getAsJsonObject();
            if (!text(dynamic, "bid").equals(bid)) {
                continue;
            }
            if (after) {
                JsonObject blog = new JsonObject();
                for (String field : new String[] {"did", "blogType", "createTime", "likeNum", "commentNum"}) {
                    blog.add(field, dynamic.get(field));
                }
                JsonObject mood = new JsonObject();
                mood.add("content", dynamic.get("content"));
                JsonObject entry = new JsonObject();
                entry.add("blog", blog);
                entry.add("user", userInfo(store, bid));
                entry.add("blogMood", mood);
                list.add(entry);
            }
            after |= text(dynamic, "did").equals(lastDid);
        }
        return list;
    }

    /** The hunter's scores and review tags (BaseOrderEvaluateNetEntity), from the reviews of the hunter's orders. */
    private static JsonObject evaluateBase(Store store, String bid) {
        JsonObject base = new JsonObject();
        if (hunter(store, bid) == null) {
            return base;
        }
        JsonObject hunter = hunter(store, bid).deepCopy();
        JsonArray tags = new JsonArray();
        float stars = 0;
        int reviews = 0;
        for (JsonElement element : store.list("orderEvaluates")) {
            JsonObject review = element.getAsJsonObject();
            if (!text(review, "hunterBid").equals(bid)) {
                continue;
            }
            reviews++;
            stars += review.get("orderStar").getAsInt();
            for (JsonElement tag : array(review, "tags")) {
                JsonObject counted = null;
                for (JsonElement known : tags) {
                    if (known.getAsJsonObject().get("tag").equals(tag)) {
                        counted = known.getAsJsonObject();
                    }
                }
                if (counted == null) {
                    counted = new JsonObject();
                    counted.addProperty("tagId", tags.size() + 1);
                    counted.add("tag", tag);
                    counted.addProperty("tagUseNum", 0);
                    tags.add(counted);
                }
                counted.addProperty("tagUseNum", counted.get("tagUseNum").getAsInt() + 1);
            }
        }
        if (reviews > 0) {
            hunter.addProperty("starNum", stars / reviews);
        }
        hunter.addProperty("evaluateNum", reviews);
        JsonObject detail = new JsonObject();
        for (String score : new String[] {"technicalLevel", "serviceAttitude", "responseSpeed"}) {
            detail.addProperty(score, reviews > 0 ? stars / reviews : 0);
        }
        base.add("hunter", hunter);
        base.add("detailEvaluate", detail);
        base.add("orderEvaluateTagList", tags);
        return base;
    }

    /** A page of ten of the hunter's reviews, those with the tag when one is given (NewOrderEvaluateNetEntity). */
    private static JsonObject evaluateList(Store store, String bid, int tagId, int page) {
        JsonObject base = evaluateBase(store, bid);
        JsonElement tag = null;
        for (JsonElement known : base.has("orderEvaluateTagList") ? base.getAsJsonArray("orderEvaluateTagList") : new JsonArray()) {
            if (known.getAsJsonObject().get("tagId").getAsInt() == tagId) {
                tag = known.getAsJsonObject().get("tag");
            }
        }
        JsonArray list = new JsonArray();
        int skip = (page - 1) * 10;
        for (JsonElement element : store.list("orderEvaluates")) {
            JsonObject review = element.getAsJsonObject();
            if (!text(review, "hunterBid").equals(bid) || tagId > 0 && !array(review, "tags").contains(tag) || skip-- > 0) {
                continue;
            }
            if (list.size() < 10) {
                JsonObject entry = new JsonObject();
                entry.add("user", userInfo(store, text(review, "bid")));
                entry.add("orderEvaluate", review);
                entry.add("order", review.get("order"));
                list.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("evaluateWonderfulList", new JsonArray());
        data.add("orderEvaluateList", list);
        return data;
    }

    /** A page of the users the signed-in user follows (idols) or who follow them (BaseHunterInfoEntity list). */
    private static JsonArray relations(Store store, boolean idols, boolean hunters, int page) {
        JsonArray list = new JsonArray();
        int skip = (page - 1) * 20;
        for (JsonElement element : store.list("follows")) {
            JsonObject follow = element.getAsJsonObject();
            String other = text(follow, idols ? "idolBid" : "fansBid");
            if (!text(follow, idols ? "fansBid" : "idolBid").equals(store.session)
                    || (hunter(store, other) != null) != hunters || skip-- > 0 || list.size() == 20) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("user", userInfo(store, other));
            // the list's rows read the hunter part of every entry: an ordinary user's is empty
            JsonObject hunter = hunter(store, other);
            entry.add("hunter", hunter != null ? hunter : new JsonObject());
            list.add(entry);
        }
        return list;
    }

    /** Follows or unfollows: answers the idol's user, whose fans count the app shows. */
    private static Response follow(Store store, String fans, String idol, boolean follow) {
        if (store.user(fans) == null || store.user(idol) == null) {
            return Response.fail(1001, "用户不存在");
        }
        JsonArray follows = store.list("follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject entry = follows.get(i).getAsJsonObject();
            if (text(entry, "fansBid").equals(fans) && text(entry, "idolBid").equals(idol)) {
                follows.remove(i);
            }
        }
        if (follow) {
            JsonObject entry = new JsonObject();
            entry.addProperty("fansBid", fans);
            entry.addProperty("idolBid", idol);
            follows.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("user", userInfo(store, idol));
        return Response.ok(data);
    }

    /** Whether the list holds the pair {bid, toBid} (the black list, special care). */
    static boolean paired(Store store, String list, String bid, String toBid) {
        for (JsonElement element : store.list(list)) {
            JsonObject pair = element.getAsJsonObject();
            if (text(pair, "bid").equals(bid) && text(pair, "toBid").equals(toBid)) {
                return true;
            }
        }
        return false;
    }

    static boolean isFollowing(Store store, String fans, String idol) {
        for (JsonElement element : store.list("follows")) {
            JsonObject entry = element.getAsJsonObject();
            if (text(entry, "fansBid").equals(fans) && text(entry, "idolBid").equals(idol)) {
                return true;
            }
        }
        return false;
    }

    private static long charms(Store store, String bid) {
        long charms = 0;
        for (JsonElement element : store.list("receivedGifts")) {
            JsonObject received = element.getAsJsonObject();
            if (text(received, "bid").equals(bid)) {
                charms += received.get("price").getAsLong() * received.get("number").getAsLong();
            }
        }
        return charms;
    }

    private static int count(Store store, String list, String field, String value) {
        int count = 0;
        for (JsonElement element : store.list(list)) {
            if (text(element.getAsJsonObject(), field).equals(value)) {
                count++;
            }
        }
        return count;
    }

    static JsonArray array(JsonObject record, String field) {
        if (!record.has(field)) {
            record.add(field, new JsonArray());
        }
        return record.getAsJsonArray(field);
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String date(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(seconds * 1000));
    }
}
