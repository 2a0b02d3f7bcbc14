package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in of the app's servers: voice rooms. The rooms are records of the store (seed/rooms.json:
 * roomId for the app's HTTP requests, cocosRoomId as the room id on the connection); who is in a
 * room and on which of its ten seats is kept on the record (members: uids; seats: the uid on each
 * seat, -1 for none; locked: seat numbers), changed by the room functions of the connection
 * (LdServer, app 4) and by the HTTP seat requests, and told to the members by pushes (app 23:
 * room_msg, room_sync, room_kick, room_no_talking, room_3rd_msg for the room's broadcasts: who
 * entered, lined up, went up or down, was given a gift). Line-ups and silenced members are kept on the record too,
 * and so is its black list (blackList: bid, createTime). The hosts' schedules, a singer room's songs,
 * a radio host's guards (seed/rooms.json) and the songs users ordered are lists of the store.
 * The room service reads each answer as a whole (the hall's {voiceRoomList}, a bare list, or
 * {code, msg, data} where its entity is that); the brief room information reads the envelope.
 */
public final class RoomRoutes {

    private static final int ROOM_PUSH = 23;
    private static final int SEAT_COUNT = 10;

    static void register(AppServer server) {
        Store store = server.store;
        LdServer ld = LdServer.of(server);

        // the hall's head: a banner for each room (voiceRoomBanner), which opens it when tapped
        server.route("/api/voice_room/get_voice_room_index_pic", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("isShow", 0);
            answer.addProperty("permission", "0");
            answer.add("voiceRoomBanner", banners(store, request, true));
            return Response.json(answer);
        });
        // the home tab's carousel of voice rooms: a banner for each room, titled with its name
        server.route("/api/index/voice_room_banner_list", request -> {
            JsonObject answer = new JsonObject();
            answer.add("bannerList", banners(store, request, false));
            return Response.ok(answer);
        });
        // the hall's room dynamic: the portraits of the members on the rooms' seats (data read as text)
        server.route("/api/voice_room/get_voice_member_list_on_micro_phone", request -> {
            JsonArray portraits = new JsonArray();
            for (JsonElement element : store.list("voiceRooms")) {
                for (JsonElement uid : live(element.getAsJsonObject()).getAsJsonArray("seats")) {
                    if (uid.getAsInt() != -1) {
                        portraits.add(LdRoutes.profile(store, uid.getAsInt()).get("headimgurl"));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("portraitsList", portraits);
            return Response.ok(data.toString());
        });
        // the voice server of a room entered (the voice plugin asks): its address, whose last part
        // names its hosts as the plugin decodes them (Base64, then case, digits and signs swapped),
        // and its options; no voice is served, so the engine's own open fails as it does without one
        server.route("/get_audio_url", request -> {
            JsonObject answer = new JsonObject();
            boolean known = store.find("voiceRooms", "cocosRoomId", request.param("rid")) != null;
            answer.addProperty("result", known ? 0 : 1);
            answer.addProperty("reason", known ? "" : "房间不存在");
            StringBuilder hosts = new StringBuilder();
            for (char c : Base64.getEncoder().encodeToString(("127.0.0.1:" + server.port() + "|").getBytes(StandardCharsets.UTF_8)).toCharArray()) {
                hosts.append(c == '=' ? '.' : c == '+' ? '-' : c == '/' ? '_' : Character.isDigit(c) ? (char) ('9' - c + '0')
                        : Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
            }
            answer.addProperty("url", known ? "http://127.0.0.1:" + server.port() + "/" + hosts : "");
            answer.addProperty("option", "{\"tcp\":0}");
            return Response.json(answer);
        });
        server.route("/api/voice_room/get_room_category_tabs", request -> {
            JsonObject answer = new JsonObject();
            answer.add("textTagList", new JsonArray());
            return Response.json(answer);
        });
        // the hall: 1 the user's own rooms, 3 the rooms the user keeps, a tag's rooms, else all
        server.route("/api/voice_room/get_voice_room_list", request -> {
            String bid = bid(store, request);
            int type = request.intParam("type", 2);
            int size = request.intParam("pageSize", 20);
            int skip = (request.intParam("page", 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (JsonElement element : store.list("voiceRooms")) {
                JsonObject room = element.getAsJsonObject();
                boolean listed = !request.param("tagId").isEmpty() ? request.param("tagId").equals(room.get("tagId").getAsString())
                        : type == 1 ? bid.equals(room.get("presenterBid").getAsString())
                        : type != 3 || !bid.isEmpty() && collectors(room).contains(Integer.parseInt(bid));
                if (listed && skip-- <= 0 && list.size() < size) {
                    JsonObject item = new JsonObject();
                    item.add("user", user(store, room.get("presenterBid").getAsString()));
                    item.add("voiceRoom", voiceRoom(store, room, bid));
                    list.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("voiceRoomList", list);
            return Response.json(answer);
        });
        server.route("/api/voice_room/get_voice_room_brief_info", request -> {
            JsonObject room = store.find("voiceRooms", "roomId", request.param("roomId"));
            return room == null ? Response.fail(1, "房间不存在") : Response.ok(roomInfo(store, room, bid(store, request), false));
        });
        // the room's full information with its members (VoiceRoomBaseInfoEntity), the whole body
        server.route("/api/voice_room/get_voice_room_base_info", request ->
                Response.json(roomInfo(store, httpRoom(store, request), bid(store, request), true)));
        // the room's settings (VoiceRoomInfoEntity: the room, its admins and its notice), the whole body
        server.route("/api/voice_room/get_voice_room_info", request -> {
            JsonObject room = httpRoom(store, request);
            JsonObject bulletin = new JsonObject();
            bulletin.addProperty("title", "");
            bulletin.add("content", room.get("roomNotice"));
            JsonObject info = new JsonObject();
            info.add("voiceRoom", voiceRoom(store, room, bid(store, request)));
            info.add("administratorList", new JsonArray());
            info.add("voiceRoomBulletin", bulletin);
            return Response.json(info);
        });
        // the app's report of a room entry that failed (the stage and error codes), kept; nothing reads the answer
        server.route("/api/base/voice_room_enter_report", request -> {
            JsonObject report = new JsonObject();
            for (String field : new String[] {"bid", "roomId", "errCode", "httpCode", "msgCode"}) {
                report.addProperty(field, request.param(field));
            }
            store.list("roomEnterReports").add(report);
            return Response.ok("");
        });
        // a room's rockets (the room reads the envelope): none, as no gift here starts one
        server.route("/api/rocket/voice_room_rocket_info", request -> {
            if (store.find("voiceRooms", "roomId", request.param("roomId")) == null) {
                return Response.fail(1, "房间不存在");
            }
            JsonObject rockets = new JsonObject();
            rockets.add("rocketList", new JsonArray());
            return Response.ok(rockets);
        });
        // the rocket's animations, which the hall downloads ahead of a launch: pictures of the picture host
        server.route("/api/rocket/rocket_base_info", request -> {
            JsonObject animations = new JsonObject();
            for (String name : new String[] {"background_5", "background_9", "normal_5", "normal_9", "star_5", "star_9", "super_5", "super_9"}) {
                animations.addProperty("vr_rocket_animation_" + name, "http://res.app.example/pic/rocket-" + name + ".webp");
            }
            return Response.json(animations);
        });
        // a room's dispatch entrance (the whole body): a demand of the room not ended, an order of
        // the user's with a hunter on the room's seats that waits for pay (1 for each)
        server.route("/api/voice_room/get_room_entrance_status", request -> {
            JsonObject room = httpRoom(store, request);
            boolean demand = false;
            for (JsonElement element : store.list("dispatchDemands")) {
                JsonObject record = element.getAsJsonObject();
                demand |= ProfileRoutes.text(record, "roomId").equals(room.get("roomId").getAsString()) && record.get("demandsStatus").getAsInt() != 2;
            }
            boolean waitPay = false;
            for (JsonElement element : store.list("orders")) {
                JsonObject record = element.getAsJsonObject();
                waitPay |= "waitPay".equals(record.get("orderStatus").getAsString()) && record.get("payBid").getAsString().equals(bid(store, request))
                        && seatOf(room, Integer.parseInt(record.get("serviceBid").getAsString())) > 0;
            }
            JsonObject status = new JsonObject();
            status.addProperty("currentDemands", demand ? 1 : 0);
            status.addProperty("waitPayOrders", waitPay ? 1 : 0);
            return Response.json(status);
        });
        // the host changes the room's name, notice and welcome (the notice and welcome arrive
        // encoded once more by the app); the answers read {code, msg, data}
        server.route("/api/voice_room/modify_voice_room_name", request ->
                Response.json(modify(store, ld, request, "roomName", request.param("roomName"))));
        server.route("/api/voice_room/modify_voice_room_notice", request ->
                Response.json(modify(store, ld, request, "roomNotice", URLDecoder.decode(request.param("roomNotice"), StandardCharsets.UTF_8))));
        server.route("/api/voice_room/modify_voice_room_welcome_message", request ->
                Response.json(modify(store, ld, request, "roomWelcome", URLDecoder.decode(request.param("roomWelcome"), StandardCharsets.UTF_8))));
        // a text the app checks before it sends it: refused when it holds a word of the seed list
        server.route("/api/badword/check", request -> {
            for (JsonElement word : store.list("badWords")) {
                if (request.param("checkStr").contains(word.getAsString())) {
                    return Response.json(envelope(1, "含有违规内容：" + word.getAsString()));
                }
            }
            return Response.json(envelope(0, ""));
        });
        server.route("/api/voice_room/favor_room_info", request -> {
            JsonObject favor = new JsonObject();
            favor.addProperty("roundId", 1);
            favor.addProperty("roundStage", 0);
            JsonObject data = new JsonObject();
            data.add("favorRoom", favor);
            return Response.ok(data);
        });

        // a member's card in the room (VoiceRoomMemberEntity, the whole body)
        server.route("/api/voice_room/get_card_info", request ->
                Response.json(member(store, httpRoom(store, request), request.param("bid"))));
        // the faces a room offers (the face panel reads the whole body: {list})
        server.route("/api/voice_room/express_list", request -> {
            JsonObject answer = new JsonObject();
            answer.add("list", store.list("voiceRoomFaces"));
            return Response.json(answer);
        });
        // a singer room's queue for ordering songs (line-up 2); the answer reads {code, msg, data}
        server.route("/api/voice_room/queue_for_order_songs", request -> {
            JsonObject room = store.find("voiceRooms", "roomId", request.param("roomId"));
            if (room == null) {
                return Response.json(envelope(1, "房间不存在"));
            }
            lineUp(store, ld, live(room), 2, bid(store, request), true);
            return Response.json(envelope(0, "排队成功，等待上麦"));
        });

        // the line-ups (type 1 the mic line-up, 2 the order list): join and leave read a bare list
        server.route("/api/voice_room/voice_room_line_up", request -> {
            JsonObject room = httpRoom(store, request);
            lineUp(store, ld, room, request.intParam("type", 1), bid(store, request), true);
            return Response.json(new JsonArray());
        });
        server.route("/api/voice_room/cancel_voice_room_line_up", request -> {
            JsonObject room = httpRoom(store, request);
            String bid = request.param("bid").isEmpty() ? bid(store, request) : request.param("bid");
            if (!bid.equals(bid(store, request))) {
                owner(room, Integer.parseInt(bid(store, request)));
            }
            lineUp(store, ld, room, request.intParam("type", 1), bid, false);
            return Response.json(new JsonArray());
        });
        server.route("/api/voice_room/get_voice_room_line_up_list", request -> {
            JsonObject room = httpRoom(store, request);
            JsonArray list = new JsonArray();
            for (JsonElement bid : lineUpList(room, request.intParam("type", 1))) {
                JsonObject entry = new JsonObject();
                entry.add("user", user(store, bid.getAsString()));
                list.add(entry);
            }
            return Response.json(list);
        });
        // the seats: the host puts a member on a seat (seatNumber from 1, type 1) or takes them off
        // (type 0), which a member may do for themself; the first answers read {code, msg, data},
        // the others a bare list
        server.route("/api/voice_room/favor_room_put_micro_phone", request -> {
            try {
                return Response.json(envelope(0, putMicroPhone(store, ld, request, "bid", request.intParam("type", 0) == 1)));
            } catch (LdServer.Failure failure) {
                return Response.json(envelope(failure.code, failure.getMessage()));
            }
        });
        server.route("/api/voice_room/put_micro_phone", request -> {
            putMicroPhone(store, ld, request, "bid", request.intParam("type", 0) == 1);
            return Response.json(new JsonArray());
        });
        server.route("/api/voice_room/boss_in_seat", request -> {
            putMicroPhone(store, ld, request, "bossBid", true);
            return Response.json(new JsonArray());
        });
        server.route("/api/voice_room/boss_out_of_seat", request -> {
            putMicroPhone(store, ld, request, "currentBossBid", false);
            return Response.json(new JsonArray());
        });
        server.route("/api/voice_room/presenter_online", request -> {
            putMicroPhone(store, ld, request, "bid", true);
            return Response.json(new JsonArray());
        });
        server.route("/api/voice_room/presenter_offline", request -> {
            putMicroPhone(store, ld, request, "bid", false);
            return Response.json(new JsonArray());
        });

        // the host takes a member's voice for duration seconds (their seat shows it) or gives it back
        server.route("/api/voice_room/ban_talking", request -> {
            JsonObject room = httpRoom(store, request);
            owner(room, Integer.parseInt(bid(store, request)));
            noTalking(store, ld, room, Integer.parseInt(request.param("bid")), request.intParam("duration", 0));
            return Response.json(new JsonArray());
        });
        server.route("/api/voice_room/unban_talking", request -> {
            JsonObject room = httpRoom(store, request);
            owner(room, Integer.parseInt(bid(store, request)));
            noTalking(store, ld, room, Integer.parseInt(request.param("bid")), 0);
            return Response.json(new JsonArray());
        });

        // the room's black list (VoiceRoomBlackListBean: a page of the users, newest first, and
        // how many); the host adds a member from the member's card, who is put out of the room and
        // may not enter again, and takes a user off the list (the answers read a bare list)
        server.route("/api/voice_room/get_voice_room_black_list", request -> {
            JsonArray blackList = ProfileRoutes.array(httpRoom(store, request), "blackList");
            JsonArray data = new JsonArray();
            int skip = (request.intParam("page", 1) - 1) * 20;
            for (int i = blackList.size() - 1 - skip; i >= 0 && data.size() < 20; i--) {
                JsonObject item = new JsonObject();
                item.add("user", ProfileRoutes.userInfo(store, blackList.get(i).getAsJsonObject().get("bid").getAsString()));
                item.add("createTime", blackList.get(i).getAsJsonObject().get("createTime"));
                data.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            answer.addProperty("total", blackList.size());
            return Response.json(answer);
        });
        server.route("/api/voice_room/add_voice_room_black_list", request -> {
            JsonObject room = httpRoom(store, request);
            owner(room, Integer.parseInt(bid(store, request)));
            String bid = request.param("bid");
            if (store.user(bid) == null) {
                throw new LdServer.Failure(8, "用户不存在");
            }
            if (!blackListed(room, bid)) {
                JsonObject blocked = new JsonObject();
                blocked.addProperty("bid", bid);
                blocked.addProperty("createTime", System.currentTimeMillis() / 1000);
                ProfileRoutes.array(room, "blackList").add(blocked);
            }
            if (room.getAsJsonArray("members").contains(new JsonPrimitive(Integer.parseInt(bid)))) {
                kick(store, ld, room, Integer.parseInt(bid), "你已被加入房间黑名单");
            }
            return Response.json(new JsonArray());
        });
        server.route("/api/voice_room/del_voice_room_black_list", request -> {
            JsonObject room = httpRoom(store, request);
            owner(room, Integer.parseInt(bid(store, request)));
            JsonArray blackList = ProfileRoutes.array(room, "blackList");
            for (int i = blackList.size() - 1; i >= 0; i--) {
                if (blackList.get(i).getAsJsonObject().get("bid").getAsString().equals(request.param("bid"))) {
                    blackList.remove(i);
                }
            }
            return Response.json(new JsonArray());
        });
        // the people in the rooms now, a page of them (BaseHunterInfoEntity list): each with the
        // room (VoiceRoom) and whether they are on one of its seats
        server.route("/api/voice_room/voice_room_member_list", request -> {
            int size = request.intParam("pageSize", 20);
            int skip = (request.intParam("page", 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (JsonElement element : store.list("voiceRooms")) {
                JsonObject room = live(element.getAsJsonObject());
                for (JsonElement uid : room.getAsJsonArray("members")) {
                    if (skip-- > 0 || list.size() == size) {
                        continue;
                    }
                    JsonObject where = new JsonObject();
                    where.add("cocosRoomId", room.get("cocosRoomId"));
                    where.add("voiceRoomId", room.get("roomId"));
                    where.add("roomType", room.get("roomType"));
                    where.add("presenterBid", room.get("presenterBid"));
                    where.addProperty("bid", uid.getAsString());
                    where.add("roomName", room.get("roomName"));
                    where.addProperty("onMicroPhone", seatOf(room, uid.getAsInt()) > 0 ? 1 : 0);
                    JsonObject entry = new JsonObject();
                    entry.add("user", ProfileRoutes.userInfo(store, uid.getAsString()));
                    entry.add("hunter", ProfileRoutes.hunter(store, uid.getAsString()));
                    entry.add("VoiceRoom", where);
                    list.add(entry);
                }
            }
            return Response.json(list);
        });
        // the room's hosts' schedule (HostSechedulListEntity): each shift with its host, followed
        // by the user (status 5) or not (4)
        server.route("/api/voice_room/get_voice_room_schedule", request -> {
            JsonObject room = httpRoom(store, request);
            JsonArray data = new JsonArray();
            for (JsonElement element : store.list("voiceRoomSchedules")) {
                JsonObject schedule = element.getAsJsonObject();
                if (schedule.get("roomId").getAsString().equals(room.get("roomId").getAsString())) {
                    String host = schedule.get("presenterBid").getAsString();
                    JsonObject shift = new JsonObject();
                    shift.addProperty("presenterBid", host);
                    shift.add("scheduleTimeFromFormat", schedule.get("scheduleTimeFrom"));
                    shift.add("scheduleTimeToFormat", schedule.get("scheduleTimeTo"));
                    JsonObject entry = new JsonObject();
                    entry.add("user", ProfileRoutes.userInfo(store, host));
                    entry.addProperty("status", ProfileRoutes.isFollowing(store, bid(store, request), host) ? 5 : 4);
                    entry.add("voiceRoomPresenterSchedule", shift);
                    data.add(entry);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return Response.json(answer);
        });
        // a singer room's songs, of one singer (bid) or all, whose name holds songName
        // (VoiceRoomSongDataEntity), each with its singer and the user's order of it
        server.route("/api/voice_room/get_songs", request -> {
            int size = request.intParam("pageSize", 20);
            int skip = (request.intParam("page", 1) - 1) * size;
            JsonArray ordered = ordered(store, request.param("roomId"), bid(store, request));
            JsonArray list = new JsonArray();
            for (JsonElement element : store.list("voiceRoomSongs")) {
                JsonObject song = element.getAsJsonObject();
                if (!song.get("roomId").getAsString().equals(request.param("roomId"))
                        || !request.param("bid").isEmpty() && !request.param("bid").equals(song.get("bid").getAsString())
                        || !song.get("songName").getAsString().contains(request.param("songName")) || skip-- > 0 || list.size() == size) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.add("voiceRoomSong", song(song));
                entry.add("user", ProfileRoutes.userInfo(store, song.get("bid").getAsString()));
                if (ordered.contains(song.get("id"))) {
                    JsonObject order = new JsonObject();
                    order.add("songId", song.get("id"));
                    entry.add("voiceRoomOrderedSong", order);
                }
                list.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return Response.json(answer);
        });
        // the user orders songs of the room's singers (songIds, a JSON list) and with them joins
        // the room's order list (line-up 2), which the room is told; the answer reads {code, msg, data}
        server.route("/api/voice_room/order_songs", request -> {
            JsonObject room = httpRoom(store, request);
            String bid = bid(store, request);
            JsonArray ids = JsonParser.parseString(request.param("songIds")).getAsJsonArray();
            for (JsonElement id : ids) {
                JsonObject song = store.find("voiceRoomSongs", "id", id.getAsString());
                if (song == null || !song.get("roomId").getAsString().equals(room.get("roomId").getAsString())) {
                    return Response.json(envelope(1, "歌曲不存在"));
                }
                if (song.get("bid").getAsString().equals(bid)) {
                    return Response.json(envelope(1, "不能点自己的歌哦~"));
                }
            }
            for (JsonElement id : ids) {
                if (!ordered(store, room.get("roomId").getAsString(), bid).contains(id)) {
                    JsonObject order = new JsonObject();
                    order.add("roomId", room.get("roomId"));
                    order.addProperty("bid", bid);
                    order.addProperty("songId", id.getAsString());
                    store.list("voiceRoomOrderedSongs").add(order);
                }
            }
            lineUp(store, ld, room, 2, bid, true);
            return Response.json(envelope(0, "点歌成功"));
        });
        // the room's order list (line-up 2) with the songs each user ordered, and whether they sit
        // on the boss seat (seat 2)
        server.route("/api/voice_room/get_ordered_songs", request -> {
            JsonObject room = httpRoom(store, request);
            JsonArray list = new JsonArray();
            for (JsonElement bid : lineUpList(room, 2)) {
                JsonArray songs = new JsonArray();
                for (JsonElement id : ordered(store, room.get("roomId").getAsString(), bid.getAsString())) {
                    JsonObject song = store.find("voiceRoomSongs", "id", id.getAsString());
                    JsonObject order = new JsonObject();
                    order.add("songUser", user(store, song.get("bid").getAsString()));
                    order.add("voiceRoomSong", song(song));
                    songs.add(order);
                }
                JsonObject entry = new JsonObject();
                entry.add("user", user(store, bid.getAsString()));
                entry.addProperty("isSeatedBoss", seatOf(room, bid.getAsInt()) == 2 ? 1 : 0);
                entry.add("orderedSongList", songs);
                list.add(entry);
            }
            return Response.json(list);
        });
        // a radio host's guards whose guard has not run out (WatchListEntity list, 15 a page),
        // the highest level first: each with the levels the user guards at
        server.route("/api/voice_room/get_radio_guard", request -> {
            List<JsonObject> guards = new ArrayList<>();
            for (JsonElement element : store.list("radioGuards")) {
                JsonObject guard = element.getAsJsonObject();
                if (guard.get("presenterBid").getAsString().equals(request.param("bid"))
                        && guard.get("deadlineTime").getAsLong() > System.currentTimeMillis() / 1000) {
                    guards.add(guard);
                }
            }
            guards.sort(Comparator.comparingInt((JsonObject guard) -> -guard.get("guardLevel").getAsInt())
                    .thenComparingLong(guard -> -guard.get("deadlineTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject guard : guards.subList(Math.min(guards.size(), (request.intParam("page", 1) - 1) * 15),
                    Math.min(guards.size(), request.intParam("page", 1) * 15))) {
                JsonObject radioGuard = new JsonObject();
                radioGuard.add("guardLevel", guard.get("guardLevel"));
                radioGuard.add("deadlineTime", guard.get("deadlineTime"));
                JsonArray levels = new JsonArray();
                for (JsonElement element : store.list("radioGuards")) {
                    JsonObject held = element.getAsJsonObject();
                    if (held.get("bid").equals(guard.get("bid")) && !levels.contains(held.get("guardLevel"))
                            && held.get("deadlineTime").getAsLong() > System.currentTimeMillis() / 1000) {
                        levels.add(held.get("guardLevel"));
                    }
                }
                JsonObject entry = new JsonObject();
                entry.add("user", ProfileRoutes.userInfo(store, guard.get("bid").getAsString()));
                entry.add("voiceRoomRadioGuard", radioGuard);
                entry.add("guardList", levels);
                list.add(entry);
            }
            return Response.json(list);
        });
        // what a dispatch room's order can ask for (HunterServiceOption): the games of that
        // category type that hunters serve, each with the service types they offer in it
        server.route("/api/voice_room/get_order_demands_config", request -> {
            httpRoom(store, request);
            JsonArray categories = new JsonArray();
            for (JsonElement element : store.list("services")) {
                JsonObject service = element.getAsJsonObject();
                if (service.get("categoryType").getAsInt() != request.intParam("categoryType", 1)) {
                    continue;
                }
                JsonObject system = new JsonObject();
                system.add("id", service.get("categoryId"));
                system.add("categoryName", service.get("categoryName"));
                system.add("categoryNameFormat", service.get("categoryName"));
                JsonObject category = null;
                for (JsonElement each : categories) {
                    category = each.getAsJsonObject().get("hunterSystemCategory").equals(system) ? each.getAsJsonObject() : category;
                }
                if (category == null) {
                    category = new JsonObject();
                    category.add("hunterSystemCategory", system);
                    category.add("hunterSystemCategoryServiceTypeList", new JsonArray());
                    categories.add(category);
                }
                JsonObject type = new JsonObject();
                type.add("id", service.get("serviceTypeId"));
                type.add("serviceTypeFormat", service.get("serviceTypeFormat"));
                if (!category.getAsJsonArray("hunterSystemCategoryServiceTypeList").contains(type)) {
                    category.getAsJsonArray("hunterSystemCategoryServiceTypeList").add(type);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("categoryServiceList", categories);
            return Response.json(answer);
        });
        // the room's host sends a dispatch order (DispatchOrderDemandsEntity, the whole body): it
        // reaches each hunter who serves that game and service type (and gender, 0 for any), whose
        // received demands and the room's entrance then show it
        server.route("/api/voice_room/send_order_demands_message", request -> {
            JsonObject room = httpRoom(store, request);
            owner(room, Integer.parseInt(bid(store, request)));
            JsonObject demand = new JsonObject();
            demand.addProperty("demandsLogId", Integer.parseInt(store.newId()));
            demand.add("cocosRoomId", room.get("cocosRoomId"));
            demand.addProperty("roomId", room.get("roomId").getAsInt());
            demand.add("roomName", room.get("roomName"));
            demand.addProperty("roomType", room.get("roomType").getAsInt());
            demand.addProperty("categoryIcon", "");
            demand.addProperty("serviceModeDesc", request.intParam("serviceMode", 1) == 2 ? "小时" : request.intParam("categoryType", 1) == 2 ? "次" : "局");
            demand.addProperty("unitPrice", request.intParam("unitPrice", 0));
            demand.addProperty("purchaseNum", request.intParam("purchaseNum", 1));
            demand.addProperty("totalPrice", request.intParam("unitPrice", 0) * request.intParam("purchaseNum", 1));
            demand.addProperty("remark", request.param("remark"));
            demand.addProperty("demandsStatus", 0);
            demand.addProperty("demandsPushTs", System.currentTimeMillis() / 1000);
            List<String> hunters = new ArrayList<>();
            for (JsonElement element : store.list("services")) {
                JsonObject service = element.getAsJsonObject();
                String hunter = service.get("bid").getAsString();
                int gender = request.intParam("gender", 0);
                if (service.get("categoryId").getAsInt() == request.intParam("categoryId", 0)
                        && service.get("serviceTypeId").getAsInt() == request.intParam("serviceTypeId", 0)
                        && !hunter.equals(bid(store, request)) && !hunters.contains(hunter)
                        && (gender == 0 || store.user(hunter) != null && store.user(hunter).get("gender").getAsInt() == gender)) {
                    hunters.add(hunter);
                    demand.add("categoryName", service.get("categoryName"));
                    demand.add("serviceTypeName", service.get("serviceTypeFormat"));
                    JsonObject received = demand.deepCopy();
                    received.addProperty("hunterBid", hunter);
                    store.list("dispatchDemands").add(received);
                }
            }
            if (hunters.isEmpty()) {
                throw new LdServer.Failure(9, "暂无符合条件的陪玩");
            }
            return Response.json(demand);
        });

        ld.fn("room.enter", (from, args) -> {
            JsonObject room = room(store, args);
            String password = room.get("password").getAsString();
            if (!password.isEmpty() && !password.equals(text(args, "pwd"))) {
                throw new LdServer.Failure(14, "房间密码错误");
            }
            if (blackListed(room, String.valueOf(from.uid))) {
                throw new LdServer.Failure(15, "你已被加入房间黑名单");
            }
            enter(store, ld, room, from.uid);
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            data.add("roominfo", ldRoomInfo(store, room));
            return data;
        });
        ld.fn("room.leave", (from, args) -> {
            JsonObject room = room(store, args);
            leave(store, ld, room, from.uid, 0);
            return new JsonObject();
        });
        ld.fn("room.kick", (from, args) -> {
            JsonObject room = room(store, args);
            owner(room, from.uid);
            kick(store, ld, room, args.get("kick_uid").getAsInt(), "你已被请出房间");
            return new JsonObject();
        });
        ld.fn("room.memberlist", (from, args) -> {
            JsonObject room = room(store, args);
            int limit = args.has("limit") && args.get("limit").getAsInt() > 0 ? args.get("limit").getAsInt() : Integer.MAX_VALUE;
            JsonArray list = new JsonArray();
            for (JsonElement uid : room.getAsJsonArray("members")) {
                if (list.size() < limit) {
                    list.add(LdRoutes.profile(store, uid.getAsInt()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("memberlist", list);
            return data;
        });
        ld.fn("room.sitdown", (from, args) -> {
            JsonObject room = room(store, args);
            sit(store, ld, room, from.uid, args.get("seat").getAsInt());
            return new JsonObject();
        });
        ld.fn("room.force_sitdown", (from, args) -> {
            JsonObject room = room(store, args);
            owner(room, from.uid);
            sit(store, ld, room, args.get("sitdown_uid").getAsInt(), args.get("seat").getAsInt());
            return new JsonObject();
        });
        ld.fn("room.standup", (from, args) -> {
            JsonObject room = room(store, args);
            standUp(room, from.uid);
            sync(store, ld, room);
            return new JsonObject();
        });
        ld.fn("room.force_standup", (from, args) -> {
            JsonObject room = room(store, args);
            owner(room, from.uid);
            room.getAsJsonArray("seats").set(seatIndex(args), new JsonPrimitive(-1));
            sync(store, ld, room);
            return new JsonObject();
        });
        ld.fn("room.lockseat", (from, args) -> {
            JsonObject room = room(store, args);
            owner(room, from.uid);
            int index = seatIndex(args);
            JsonArray locked = room.getAsJsonArray("locked");
            locked.remove(new JsonPrimitive(index));
            if (args.get("lock").getAsInt() == 1) {
                locked.add(index);
                room.getAsJsonArray("seats").set(index, new JsonPrimitive(-1));
            }
            sync(store, ld, room);
            return new JsonObject();
        });
        ld.fn("room.set_user_no_talking", (from, args) -> {
            JsonObject room = room(store, args);
            owner(room, from.uid);
            noTalking(store, ld, room, args.get("goal_uid").getAsInt(), args.get("duration").getAsInt());
            return new JsonObject();
        });
        ld.fn("room.send2room", (from, args) -> {
            JsonObject room = room(store, args);
            if (!room.getAsJsonArray("members").contains(new JsonPrimitive(from.uid))) {
                throw new LdServer.Failure(3, "不在房间中");
            }
            JsonObject message = new JsonObject();
            message.addProperty("rid", room.get("cocosRoomId").getAsString());
            message.addProperty("msgtype", "clientdata");
            message.addProperty("fromuid", from.uid);
            message.add("user", LdRoutes.profile(store, from.uid));
            message.add("data", args.get("data"));
            ld.push(LdServer.uids(room.getAsJsonArray("members")), ROOM_PUSH, "room_msg", message);
            return new JsonObject();
        });
        ld.fn("room.update_attribute", (from, args) -> {
            JsonObject room = room(store, args);
            owner(room, from.uid);
            JsonObject changed = new JsonObject();
            for (String field : new String[] {"title", "desc", "seat_mode", "pwd"}) {
                if (args.has(field)) {
                    changed.add(field, args.get(field));
                }
            }
            if (changed.has("title")) {
                room.add("roomName", changed.get("title"));
            }
            if (changed.has("pwd")) {
                room.add("password", changed.remove("pwd"));
                changed.addProperty("haspwd", room.get("password").getAsString().isEmpty() ? 0 : 1);
            }
            JsonObject message = new JsonObject();
            message.addProperty("rid", room.get("cocosRoomId").getAsString());
            message.addProperty("msgtype", "update_attribute");
            message.addProperty("fromuid", from.uid);
            message.addProperty("sendtime", System.currentTimeMillis() / 1000);
            message.add("data", changed);
            ld.push(LdServer.uids(room.getAsJsonArray("members")), ROOM_PUSH, "room_msg", message);
            return new JsonObject();
        });
        ld.fn("room.query_pwd", (from, args) -> {
            JsonObject room = room(store, args);
            owner(room, from.uid);
            JsonObject data = new JsonObject();
            data.add("pwd", room.get("password"));
            return data;
        });
        ld.fn("room.add_user_collection", (from, args) -> {
            JsonArray collectors = room(store, args).getAsJsonArray("collectors");
            collectors.remove(args.get("req_uid"));
            collectors.add(args.get("req_uid").getAsInt());
            return new JsonObject();
        });
        ld.fn("room.del_user_collection", (from, args) -> {
            room(store, args).getAsJsonArray("collectors").remove(args.get("req_uid"));
            return new JsonObject();
        });
        ld.fn("room.roominfo_by_uid_in", (from, args) -> {
            for (JsonElement element : store.list("voiceRooms")) {
                JsonObject room = live(element.getAsJsonObject());
                if (room.getAsJsonArray("members").contains(args.get("uid"))) {
                    JsonObject data = new JsonObject();
                    data.add("roominfo", ldRoomInfo(store, room));
                    return data;
                }
            }
            throw new LdServer.Failure(3, "不在房间中");
        });
        ld.fn("cfg.room_activity_list", (from, args) -> {
            JsonObject data = new JsonObject();
            data.add("activity_list", new JsonArray());
            return data;
        });
    }

    /**
     * The room's host changes a field of the room (roomName, roomNotice, roomWelcome); a new name
     * is told to the members as the connection's attribute update (title).
     */
    private static JsonObject modify(Store store, LdServer ld, AppServer.Request request, String field, String value) throws LdServer.Failure {
        JsonObject room = httpRoom(store, request);
        if (!room.get("presenterBid").getAsString().equals(bid(store, request))) {
            return envelope(4, "没有权限");
        }
        if (value.trim().isEmpty()) {
            return envelope(5, "内容不能为空");
        }
        room.addProperty(field, value);
        if (field.equals("roomName")) {
            JsonObject changed = new JsonObject();
            changed.addProperty("title", value);
            JsonObject message = new JsonObject();
            message.addProperty("rid", room.get("cocosRoomId").getAsString());
            message.addProperty("msgtype", "update_attribute");
            message.addProperty("fromuid", Integer.parseInt(bid(store, request)));
            message.addProperty("sendtime", System.currentTimeMillis() / 1000);
            message.add("data", changed);
            ld.push(LdServer.uids(room.getAsJsonArray("members")), ROOM_PUSH, "room_msg", message);
        }
        return envelope(0, "修改成功");
    }

    /** Tells the uid it is put out of the room (room_kick, with the reason) and takes it out as kicked. */
    private static void kick(Store store, LdServer ld, JsonObject room, int uid, String reason) {
        JsonObject kick = new JsonObject();
        kick.addProperty("rid", room.get("cocosRoomId").getAsString());
        kick.addProperty("version", version(room));
        kick.addProperty("reason", reason);
        if (ld.session(uid) != null) {
            ld.session(uid).push(ROOM_PUSH, "room_kick", kick);
        }
        leave(store, ld, room, uid, 1);
    }

    /** Whether the bid is on the room's black list. */
    private static boolean blackListed(JsonObject room, String bid) {
        for (JsonElement blocked : ProfileRoutes.array(room, "blackList")) {
            if (blocked.getAsJsonObject().get("bid").getAsString().equals(bid)) {
                return true;
            }
        }
        return false;
    }

    /** The ids of the songs the bid ordered in the room. */
    private static JsonArray ordered(Store store, String roomId, String bid) {
        JsonArray ids = new JsonArray();
        for (JsonElement element : store.list("voiceRoomOrderedSongs")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("roomId").getAsString().equals(roomId) && order.get("bid").getAsString().equals(bid)) {
                ids.add(order.get("songId"));
            }
        }
        return ids;
    }

    /** A song as the song lists read it (VoiceRoomSong: id, songName). */
    private static JsonObject song(JsonObject song) {
        JsonObject entity = new JsonObject();
        entity.add("id", song.get("id"));
        entity.add("songName", song.get("songName"));
        return entity;
    }

    /** The room a request names (roomId), with its live state. */
    private static JsonObject httpRoom(Store store, AppServer.Request request) throws LdServer.Failure {
        JsonObject room = store.find("voiceRooms", "roomId", request.param("roomId"));
        if (room == null) {
            throw new LdServer.Failure(2, "房间不存在");
        }
        return live(room);
    }

    /**
     * Puts the member named by the parameter on the seat the request names, or takes them off
     * their seat, for the user who asks: the room's host, or a member for themself when leaving.
     * The members are told the seats (room_sync) and who went up or down (broadcast action 5, 6).
     */
    private static String putMicroPhone(Store store, LdServer ld, AppServer.Request request, String param, boolean up)
            throws LdServer.Failure {
        JsonObject room = httpRoom(store, request);
        String asker = bid(store, request);
        String bid = request.param(param);
        int uid = Integer.parseInt(bid);
        if (up || !bid.equals(asker)) {
            owner(room, Integer.parseInt(asker));
        }
        int seat = up ? request.intParam("seatNumber", 0) : seatOf(room, uid);
        if (up) {
            sit(store, ld, room, uid, seat);
            for (String type : new String[] {"1", "2"}) {
                lineUp(store, ld, room, Integer.parseInt(type), bid, false);
            }
        } else if (seat > 0) {
            standUp(room, uid);
            sync(store, ld, room);
        }
        JsonObject data = new JsonObject();
        data.addProperty("bid", bid);
        data.addProperty("seatNumber", seat);
        data.addProperty("isSelfOp", bid.equals(asker) ? 1 : 0);
        broadcast(ld, room, up ? 5 : 6, data);
        return up ? "上麦成功" : "下麦成功";
    }

    /**
     * The uid may not talk for that many seconds (0: may talk again): the room is told the seats,
     * and the uid, when silenced, for how long (room_no_talking).
     */
    private static void noTalking(Store store, LdServer ld, JsonObject room, int uid, int seconds) {
        JsonObject noTalking = room.getAsJsonObject("noTalking");
        noTalking.remove(String.valueOf(uid));
        if (seconds > 0) {
            noTalking.addProperty(String.valueOf(uid), System.currentTimeMillis() / 1000 + seconds);
            JsonObject silenced = new JsonObject();
            silenced.addProperty("rid", room.get("cocosRoomId").getAsString());
            silenced.addProperty("uid", uid);
            silenced.addProperty("delay", seconds);
            ld.push(LdServer.uids(room.getAsJsonArray("members")), ROOM_PUSH, "room_no_talking", silenced);
        }
        sync(store, ld, room);
    }

    /** The bids in the room's line-up of that type. */
    private static JsonArray lineUpList(JsonObject room, int type) {
        if (!room.has("lineUps")) {
            room.add("lineUps", new JsonObject());
        }
        JsonObject lineUps = room.getAsJsonObject("lineUps");
        if (!lineUps.has(String.valueOf(type))) {
            lineUps.add(String.valueOf(type), new JsonArray());
        }
        return lineUps.getAsJsonArray(String.valueOf(type));
    }

    /** An answer read in the envelope's shape with no data: {code, msg, data: ""}. */
    private static JsonObject envelope(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("data", "");
        return answer;
    }

    /**
     * Puts the bid into the room's line-up of that type (1 the mic line-up, 2 the order or singer
     * list) or takes it out, and tells the members (room broadcast action 3 with the user, 4 with
     * the bid).
     */
    private static void lineUp(Store store, LdServer ld, JsonObject room, int type, String bid, boolean join) {
        JsonArray list = lineUpList(room, type);
        JsonPrimitive entry = new JsonPrimitive(bid);
        if (join == list.contains(entry)) {
            return;
        }
        JsonArray queueData = new JsonArray();
        if (join) {
            list.add(entry);
            queueData.add(user(store, bid));
        } else {
            list.remove(entry);
            queueData.add(Long.parseLong(bid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("queueType", type);
        data.add("queueData", queueData);
        broadcast(ld, room, join ? 3 : 4, data);
    }

    /** The room's broadcast of an action to its members (room_3rd_msg, message type 10001). */
    private static void broadcast(LdServer ld, JsonObject room, int action, JsonObject data) {
        JsonObject actionInfo = new JsonObject();
        actionInfo.addProperty("action", action);
        actionInfo.add("data", data);
        JsonObject msg = new JsonObject();
        msg.addProperty("messageType", 10001);
        msg.add("actionInfo", actionInfo);
        JsonObject args = new JsonObject();
        args.addProperty("rid", room.get("cocosRoomId").getAsString());
        args.add("msg", msg);
        ld.push(LdServer.uids(room.getAsJsonArray("members")), ROOM_PUSH, "room_3rd_msg", args);
    }

    /** The room's broadcast that the gift was given to the receivers (action 12: the gift, bidList). */
    static void giftGiven(AppServer server, int roomId, JsonObject gift, List<String> receivers) {
        JsonObject room = server.store.find("voiceRooms", "roomId", String.valueOf(roomId));
        if (room != null) {
            JsonArray bidList = new JsonArray();
            receivers.forEach(bidList::add);
            JsonObject data = new JsonObject();
            data.add("gift", gift);
            data.add("bidList", bidList);
            broadcast(LdServer.of(server), live(room), 12, data);
        }
    }

    /** The uid enters the room of that id on the connection, as another user's app does. */
    public static void enter(AppServer server, String rid, int uid) {
        synchronized (server.store) {
            enter(server.store, LdServer.of(server), live(server.store.find("voiceRooms", "cocosRoomId", rid)), uid);
        }
    }

    /** Puts the uid among the room's members and tells the others (room_msg enter, broadcast action 2). */
    private static void enter(Store store, LdServer ld, JsonObject room, int uid) {
        JsonArray members = room.getAsJsonArray("members");
        if (!members.contains(new JsonPrimitive(uid))) {
            members.add(uid);
            JsonObject entered = new JsonObject();
            entered.addProperty("seat", seatOf(room, uid));
            entered.add("userinfo", LdRoutes.profile(store, uid));
            entered.addProperty("member_num", members.size());
            roomMessage(ld, room, uid, "enter", entered);
            JsonObject data = new JsonObject();
            data.addProperty("bid", String.valueOf(uid));
            broadcast(ld, room, 2, data);
        }
    }

    /** The user a request is made for: the common parameter appLoginBid, else the session. */
    static String bid(Store store, AppServer.Request request) {
        return request.param("appLoginBid").isEmpty() ? store.session : request.param("appLoginBid");
    }

    /** The room a call names (rid: its id on the connection), with its live state. */
    private static JsonObject room(Store store, JsonObject args) throws LdServer.Failure {
        JsonObject room = store.find("voiceRooms", "cocosRoomId", text(args, "rid"));
        if (room == null) {
            throw new LdServer.Failure(2, "房间不存在");
        }
        return live(room);
    }

    /** Gives the room record its live state on first use: nobody in it, all seats free. */
    private static JsonObject live(JsonObject room) {
        if (!room.has("members")) {
            JsonArray seats = new JsonArray();
            for (int i = 0; i < SEAT_COUNT; i++) {
                seats.add(-1);
            }
            room.add("members", new JsonArray());
            room.add("seats", seats);
            room.add("locked", new JsonArray());
            room.add("collectors", new JsonArray());
            room.add("noTalking", new JsonObject());
            room.addProperty("version", 0);
        }
        return room;
    }

    private static String text(JsonObject args, String field) {
        return args.has(field) && !args.get(field).isJsonNull() ? args.get(field).getAsString() : "";
    }

    private static void owner(JsonObject room, int uid) throws LdServer.Failure {
        if (!room.get("presenterBid").getAsString().equals(String.valueOf(uid))) {
            throw new LdServer.Failure(4, "没有权限");
        }
    }

    private static List<Integer> collectors(JsonObject room) {
        return LdServer.uids(live(room).getAsJsonArray("collectors"));
    }

    /** The seat a call names (seat numbers start at 1) as an index of the seats. */
    private static int seatIndex(JsonObject args) throws LdServer.Failure {
        int seat = args.get("seat").getAsInt();
        if (seat < 1 || seat > SEAT_COUNT) {
            throw new LdServer.Failure(5, "没有这个座位");
        }
        return seat - 1;
    }

    /** The seat number the uid sits on, 0 for none. */
    private static int seatOf(JsonObject room, int uid) {
        JsonArray seats = room.getAsJsonArray("seats");
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getAsInt() == uid) {
                return i + 1;
            }
        }
        return 0;
    }

    private static void sit(Store store, LdServer ld, JsonObject room, int uid, int seat) throws LdServer.Failure {
        JsonObject args = new JsonObject();
        args.addProperty("seat", seat);
        int index = seatIndex(args);
        if (!room.getAsJsonArray("members").contains(new JsonPrimitive(uid))) {
            throw new LdServer.Failure(3, "不在房间中");
        }
        if (room.getAsJsonArray("locked").contains(new JsonPrimitive(index))) {
            throw new LdServer.Failure(6, "座位已锁定");
        }
        if (room.getAsJsonArray("seats").get(index).getAsInt() != -1) {
            throw new LdServer.Failure(7, "座位上已经有人");
        }
        standUp(room, uid);
        room.getAsJsonArray("seats").set(index, new JsonPrimitive(uid));
        sync(store, ld, room);
    }

    private static void standUp(JsonObject room, int uid) {
        int seat = seatOf(room, uid);
        if (seat > 0) {
            room.getAsJsonArray("seats").set(seat - 1, new JsonPrimitive(-1));
        }
    }

    /** Takes the uid out of the room (why: 0 left, 1 kicked) and tells the others. */
    private static void leave(Store store, LdServer ld, JsonObject room, int uid, int why) {
        JsonArray members = room.getAsJsonArray("members");
        if (members.remove(new JsonPrimitive(uid))) {
            boolean seated = seatOf(room, uid) > 0;
            standUp(room, uid);
            JsonObject left = new JsonObject();
            left.addProperty("uid", uid);
            left.addProperty("why", why);
            left.addProperty("member_num", members.size());
            roomMessage(ld, room, uid, "leave", left);
            if (seated) {
                sync(store, ld, room);
            }
        }
    }

    private static int version(JsonObject room) {
        room.addProperty("version", room.get("version").getAsInt() + 1);
        return room.get("version").getAsInt();
    }

    /** Tells every member the room's seats (room_sync, a new version). */
    private static void sync(Store store, LdServer ld, JsonObject room) {
        JsonObject sync = new JsonObject();
        sync.addProperty("rid", room.get("cocosRoomId").getAsString());
        sync.addProperty("version", version(room));
        sync.addProperty("sendtime", System.currentTimeMillis() / 1000);
        sync.add("seat_map", seatMap(store, room));
        sync.addProperty("member_num", room.getAsJsonArray("members").size());
        ld.push(LdServer.uids(room.getAsJsonArray("members")), ROOM_PUSH, "room_sync", sync);
    }

    /** Tells the other members of the room what the uid did (room_msg of that msgtype). */
    private static void roomMessage(LdServer ld, JsonObject room, int uid, String type, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("rid", room.get("cocosRoomId").getAsString());
        message.addProperty("msgtype", type);
        message.addProperty("fromuid", uid);
        message.add("data", data);
        List<Integer> others = LdServer.uids(room.getAsJsonArray("members"));
        others.remove(Integer.valueOf(uid));
        ld.push(others, ROOM_PUSH, "room_msg", message);
    }

    /** Seats "1" to "10": who sits there (uid -1 for nobody) and whether it is locked (seat_stat -1). */
    private static JsonObject seatMap(Store store, JsonObject room) {
        JsonObject map = new JsonObject();
        JsonArray seats = room.getAsJsonArray("seats");
        for (int i = 0; i < SEAT_COUNT; i++) {
            int uid = seats.get(i).getAsInt();
            JsonObject seat = uid == -1 ? new JsonObject() : LdRoutes.profile(store, uid).deepCopy();
            seat.addProperty("uid", uid);
            seat.addProperty("seat_stat", room.getAsJsonArray("locked").contains(new JsonPrimitive(i)) ? -1 : 0);
            JsonElement endTime = room.getAsJsonObject("noTalking").get(String.valueOf(uid));
            seat.addProperty("no_talking_endtime", endTime == null ? 0 : endTime.getAsLong());
            map.add(String.valueOf(i + 1), seat);
        }
        return map;
    }

    /** The room as the connection tells it (roominfo): ids, title, owner, members, seats. */
    private static JsonObject ldRoomInfo(Store store, JsonObject room) {
        JsonObject owner = LdRoutes.profile(store, Integer.parseInt(room.get("presenterBid").getAsString()));
        JsonObject info = new JsonObject();
        info.add("rid", room.get("cocosRoomId"));
        info.addProperty("roomid", Integer.parseInt(room.get("roomId").getAsString()));
        info.add("title", room.get("roomName"));
        info.add("desc", room.get("roomIntro"));
        info.addProperty("kind", Integer.parseInt(room.get("roomType").getAsString()));
        info.addProperty("haspwd", room.get("password").getAsString().isEmpty() ? 0 : 1);
        info.addProperty("member_num", room.getAsJsonArray("members").size());
        info.add("uid", owner.get("uid"));
        info.add("nickname", owner.get("nickname"));
        info.add("headimgurl", owner.get("headimgurl"));
        info.add("sex", owner.get("sex"));
        info.addProperty("seat_mode", 0);
        info.add("seat_map", seatMap(store, room));
        return info;
    }

    /**
     * A banner for each room: the home tab's (the room, and its name as the title) or the hall's
     * (a picture, and the room it opens: open type 16 with the room's ids, type and host).
     */
    private static JsonArray banners(Store store, AppServer.Request request, boolean hall) {
        JsonArray banners = new JsonArray();
        for (JsonElement element : store.list("voiceRooms")) {
            JsonObject room = element.getAsJsonObject();
            JsonObject banner = new JsonObject();
            JsonObject entry = new JsonObject();
            if (hall) {
                entry.addProperty("openType", 16);
                entry.add("id", room.get("roomId"));
                for (String field : new String[] {"cocosRoomId", "roomType", "presenterBid"}) {
                    entry.add(field, room.get(field));
                }
                banner.addProperty("id", room.get("roomId").getAsInt());
                banner.addProperty("picUrl", "http://res.app.example/pic/room-" + room.get("roomId").getAsString() + ".png");
                banner.add("openValue", entry);
                banners.add(banner);
            } else {
                banner.add("voiceRoomBannerId", room.get("roomId"));
                banner.add("voiceRoomId", room.get("roomId"));
                banner.add("title", room.get("roomName"));
                entry.add("voiceRoom", voiceRoom(store, room, bid(store, request)));
                entry.add("indexVoiceRoomBanner", banner);
                banners.add(entry);
            }
        }
        return banners;
    }

    /** The app's user record (BaseUserInfo) of the bid. */
    private static JsonObject user(Store store, String bid) {
        JsonObject record = store.user(bid);
        JsonObject user = new JsonObject();
        user.addProperty("bid", bid);
        user.addProperty("nickname", record == null ? "" : record.get("nickname").getAsString());
        user.addProperty("gender", record == null ? 0 : record.get("gender").getAsInt());
        return user;
    }

    /** The room as the app's HTTP requests read it (VoiceRoomEntity), for the user of bid. */
    private static JsonObject voiceRoom(Store store, JsonObject room, String bid) {
        live(room);
        JsonObject entity = new JsonObject();
        for (String field : new String[] {"roomId", "cocosRoomId", "roomName", "roomIntro", "roomNotice", "roomWelcome",
                "roomType", "presenterBid"}) {
            entity.add(field, room.get(field));
        }
        for (String field : new String[] {"groupId", "roomIcon", "backgroundImgId", "createTime", "updateTime",
                "enterPassword", "bindKeyword"}) {
            entity.addProperty(field, "");
        }
        int online = room.getAsJsonArray("members").size();
        entity.addProperty("roomStatus", "1");
        entity.addProperty("roomOnlineNum", online);
        entity.addProperty("roomOnlineNumFormat", String.valueOf(online));
        entity.addProperty("scoreFormat", "0");
        entity.addProperty("expressAuthConfig", 1);
        entity.addProperty("needPassword", room.get("password").getAsString().isEmpty() ? 0 : 1);
        entity.addProperty("isCollect", !bid.isEmpty() && collectors(room).contains(Integer.parseInt(bid)) ? 1 : 0);
        return entity;
    }

    /** A member as the app's HTTP requests read it (VoiceRoomMemberEntity). */
    private static JsonObject member(Store store, JsonObject room, String bid) {
        JsonObject member = user(store, bid);
        member.addProperty("uid", Integer.parseInt(bid));
        member.addProperty("roleType", bid.equals(room.get("presenterBid").getAsString()) ? 3 : 0);
        member.addProperty("seatPos", seatOf(room, Integer.parseInt(bid)) - 1);
        // the member's nobility (NobilityInfo), by which the room's online list shows whom it lists
        // (none hides in rooms: no user chose to)
        JsonObject nobility = new JsonObject();
        JsonObject record = store.user(bid);
        nobility.addProperty("nobilityLevel", record != null && record.has("nobility") ? record.get("nobility").getAsInt() : 0);
        nobility.addProperty("allowInvisibleInVoiceRoom", 0);
        member.add("nobilityInfo", nobility);
        return member;
    }

    /** The room's information for the user (VoiceRoomBaseInfoEntity); with the members who are in. */
    private static JsonObject roomInfo(Store store, JsonObject room, String bid, boolean withMembers) {
        JsonObject info = new JsonObject();
        info.add("voiceRoom", voiceRoom(store, room, bid));
        if (store.user(bid) != null) {
            info.add("voiceRoomMember", member(store, room, bid));
        }
        JsonObject extra = new JsonObject();
        JsonArray blackList = new JsonArray();
        for (JsonElement blocked : ProfileRoutes.array(room, "blackList")) {
            blackList.add(blocked.getAsJsonObject().get("bid"));
        }
        extra.add("blackList", blackList);
        info.add("extra", extra);
        if (withMembers) {
            JsonArray members = new JsonArray();
            for (JsonElement uid : room.getAsJsonArray("members")) {
                members.add(member(store, room, uid.getAsString()));
            }
            info.add("onlineMemberList", members);
        }
        return info;
    }
}
