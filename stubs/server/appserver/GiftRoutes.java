package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Stand-in of the app's servers: gifts. The gifts on offer (list gifts) and their tags
 * (giftTags: id, tagTitle, giftIds), each user's backpack (backpackGifts: bid, giftId, total,
 * endTime in seconds; expired once endTime has passed) and the gifts sent (giftRecords: bid, toBid,
 * giftId, giftNum, charms, createTime, roomId). A gift is sent from the sender's backpack (giftType 2) or
 * paid from the sender's wallet balance: a short balance is refused with code -6, and nothing is
 * sent; the confirm dialog is told the price first. A gift sent outside a room also reaches each
 * receiver as a chat message (type 1010); one sent in a room names the room, is kept in each
 * receiver's backpack for seven days, and the room tells its members (RoomRoutes.giftGiven). The received and sent lists and another user's
 * received gifts come from the records, and so do a room's rankings of the week and of the day and
 * its recent gifts, and the hall's rankings of the week of all gifts; a person's contributors
 * come from the gifts sent to them and their paid orders, and so do the rank list's rankings of a
 * week and the weeks it offers.
 */
public final class GiftRoutes {

    private static final int PAGE_SIZE = 20;

    static void register(AppServer server) {
        Store store = server.store;

        server.route("/api/v2/gift/list", request -> Response.ok(giftList(store, store.list("gifts"))));
        server.route("/api/gift/get_gift_category_tags", request -> {
            JsonArray tags = new JsonArray();
            for (JsonElement element : store.list("giftTags")) {
                JsonObject tag = new JsonObject();
                tag.add("id", element.getAsJsonObject().get("id"));
                tag.add("tagTitle", element.getAsJsonObject().get("tagTitle"));
                tags.add(tag);
            }
            return Response.ok(tags);
        });
        server.route("/api/gift/get_category_gift", request -> {
            JsonObject tag = store.find("giftTags", "id", request.param("tagId"));
            JsonArray gifts = new JsonArray();
            if (tag != null) {
                for (JsonElement giftId : tag.getAsJsonArray("giftIds")) {
                    gifts.add(store.find("gifts", "giftId", giftId.getAsString()));
                }
            }
            return Response.ok(giftList(store, gifts));
        });
        // what a send will cost, as the confirm dialog words it; whether the user still wants it
        server.route("/api/user/get_gift_paying_price", request -> {
            JsonObject gift = store.find("gifts", "giftId", request.param("giftId"));
            if (gift == null) {
                return Response.fail(-1, "礼物不存在");
            }
            int count = request.intParam("count", 1) * Math.max(1, ImRoutes.ids(request.param("receiver")).size());
            JsonObject price = new JsonObject();
            price.addProperty("showText", "赠送" + gift.get("giftName").getAsString() + "x" + count + "，需支付"
                    + gift.get("price").getAsLong() * count + "猎游币");
            return Response.ok(price);
        });
        server.route("/api/user/update_show_tips", request -> {
            store.sessionUser().addProperty("showTips", request.intParam("showTips", 1));
            return Response.ok(true);
        });
        server.route("/api/gift/send", request -> send(server, store.session, request.param("giftId"), request.intParam("giftNum", 0),
                ImRoutes.ids(request.param("toBid")), request.intParam("giftType", 1), request.param("scene"), request.intParam("roomId", 0)));
        // a room's gift panel: the send names the room (giftType 2 from the backpack), the balance the wallet's
        server.route("/api/voice_room/send_gift", request -> send(server, RoomRoutes.bid(store, request), request.param("giftId"), request.intParam("giftNum", 0),
                ImRoutes.ids(URLDecoder.decode(request.param("toBid"), StandardCharsets.UTF_8)), request.intParam("giftType", 1), "", request.intParam("roomId", 0)));
        server.route("/api/coin/getBalance", request -> {
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", store.balance(store.session));
            return Response.ok(balance);
        });
        server.route("/api/gift/my_send_list", request -> Response.ok(records(store, "bid", store.session, request.intParam("page", 1),
                record -> mineGift(store, record))));
        server.route("/api/gift/my_receive_list", request -> Response.ok(records(store, "toBid", store.session, request.intParam("page", 1),
                record -> mineGift(store, record))));
        server.route("/api/gift/get_hunter_gift", request -> {
            Map<String, Integer> numbers = new LinkedHashMap<>();
            long charms = 0;
            for (JsonElement element : store.list("giftRecords")) {
                JsonObject record = element.getAsJsonObject();
                if (record.get("toBid").getAsString().equals(request.param("toBid"))) {
                    numbers.merge(record.get("giftId").getAsString(), record.get("giftNum").getAsInt(), Integer::sum);
                    charms += record.get("charms").getAsLong();
                }
            }
            JsonArray gifts = new JsonArray();
            for (Map.Entry<String, Integer> number : numbers.entrySet()) {
                JsonObject received = new JsonObject();
                received.add("gift", store.find("gifts", "giftId", number.getKey()));
                received.addProperty("number", number.getValue());
                gifts.add(received);
            }
            JsonObject other = new JsonObject();
            other.addProperty("charms", charms);
            other.add("giftList", gifts);
            return Response.ok(other);
        });
        // a room's rankings since Monday and since today began (the room's rank page, which reads
        // the whole answer): its senders by the coins they gave there, its receivers by the charms
        server.route("/api/voice_room/gift_weekly_list", request -> Response.json(ranks(store, request.param("roomId"),
                LocalDate.now().with(DayOfWeek.MONDAY), "contributionWeeklyList", "charismaticWeeklyList")));
        server.route("/api/voice_room/gift_daily_list", request -> Response.json(ranks(store, request.param("roomId"),
                LocalDate.now(), "contributionList", "charismaticList")));
        // the hall's head: the week's receivers by charms (the gift ranking) and senders by coins
        // (the contribution ranking), else last week's; the rank list's 礼物榜 names its week by the
        // stage (that Monday's date)
        server.route("/api/rank/get_gift_rank", request -> Response.ok(weekRanks(store, "toBid", week(request.param("stage")))));
        server.route("/api/rank/get_contribute_rank_v2", request -> Response.ok(weekRanks(store, "bid", monday())));
        // a person's contributors (the own page's 榜单): who gave bid coins by gifts (礼物值), paid
        // orders (交易值) or both (星耀值) this week (type 1), last week (2) or ever (3), highest first
        String[][] contributes = {{"get_contribute_rank", "星耀值"}, {"get_gift_contribute_rank", "礼物值"}, {"get_trade_contribute_rank", "交易值"}};
        for (int kind = 0; kind < contributes.length; kind++) {
            int which = kind;
            server.route("/api/rank/" + contributes[kind][0], request -> Response.ok(contributeRanks(store, request.param("bid"),
                    request.intParam("type", 1), which, contributes[which][1])));
        }
        // the rank list (RankListActivity): its 总榜 (星耀值: gifts and paid orders) and 交易榜 (交易值:
        // paid orders) rank who was given the most in the week of the stage (its Monday's date; ""
        // this week), each with the portraits of three highest givers, beside the week before it;
        // its periods are this week and each earlier week in which coins were given
        server.route("/api/rank/get_total_rank", request -> Response.ok(stageRanks(store, week(request.param("stage")), 0, "星耀值")));
        server.route("/api/rank/get_trade_rank", request -> Response.ok(stageRanks(store, week(request.param("stage")), 2, "交易值")));
        server.route("/api/rank/get_history_rank_option", request -> {
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            TreeSet<LocalDate> weeks = new TreeSet<>(Comparator.reverseOrder());
            weeks.add(monday);
            for (JsonElement element : store.list("giftRecords")) {
                weeks.add(day(element.getAsJsonObject().get("createTime").getAsLong()).with(DayOfWeek.MONDAY));
            }
            for (JsonElement element : store.list("orders")) {
                if (element.getAsJsonObject().has("payTime")) {
                    weeks.add(day(element.getAsJsonObject().get("payTime").getAsLong() * 1000).with(DayOfWeek.MONDAY));
                }
            }
            JsonArray options = new JsonArray();
            for (LocalDate week : weeks.tailSet(monday)) {
                JsonObject option = new JsonObject();
                option.addProperty("stageText", week.equals(monday) ? "本周"
                        : week.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + week.plusDays(6).format(DateTimeFormatter.ofPattern("MM.dd")));
                option.addProperty("stage", week.toString());
                options.add(option);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", options);
            return Response.ok(answer);
        });
        // a room's gifts, newest first, a page at a time (a singer room's gift strip and list): each
        // one send, with its number and time
        server.route("/api/voice_room/get_recent_gift_batter_list", request -> Response.json(records(store, "roomId", request.param("roomId"),
                request.intParam("page", 1), record -> {
                    JsonObject batter = new JsonObject();
                    batter.addProperty("batterCount", 1);
                    batter.add("giftNum", record.get("giftNum"));
                    batter.addProperty("updateTime", record.get("createTime").getAsLong() / 1000);
                    JsonObject gift = new JsonObject();
                    gift.add("sendUser", ImRoutes.user(store, record.get("bid").getAsString()));
                    gift.add("receiveUser", ImRoutes.user(store, record.get("toBid").getAsString()));
                    gift.add("gift", store.find("gifts", "giftId", record.get("giftId").getAsString()));
                    gift.add("voiceRoomGiftBatter", batter);
                    return gift;
                })));
    }

    /** The room's senders (under contribution) and receivers (under charm) since the day began, highest first. */
    private static JsonObject ranks(Store store, String roomId, LocalDate day, String contribution, String charm) {
        long since = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject ranks = new JsonObject();
        for (String side : new String[] {"bid", "toBid"}) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Long> entry : ranked(store, roomId, since, Long.MAX_VALUE, side)) {
                JsonObject user = DynamicRoutes.user(store, entry.getKey());
                user.addProperty("sumPrice", String.valueOf(entry.getValue()));
                user.addProperty("valueFormat", String.valueOf(entry.getValue()));
                list.add(user);
            }
            ranks.add(side.equals("bid") ? contribution : charm, list);
        }
        return ranks;
    }

    /**
     * The rankings of all gifts of the week from monday (ms) and the week before (rankList,
     * lastWeekRank): the senders (side bid) or the receivers (toBid), each a user.
     */
    private static JsonObject weekRanks(Store store, String side, long monday) {
        JsonObject ranks = new JsonObject();
        for (String week : new String[] {"rankList", "lastWeekRank"}) {
            JsonArray list = new JsonArray();
            boolean last = week.equals("lastWeekRank");
            for (Map.Entry<String, Long> entry : ranked(store, null, last ? monday - 7 * 24 * 3600_000L : monday, last ? monday : monday + 7 * 24 * 3600_000L, side)) {
                JsonObject item = new JsonObject();
                item.add("user", DynamicRoutes.user(store, entry.getKey()));
                list.add(item);
            }
            ranks.add(week, list);
        }
        return ranks;
    }

    /**
     * Who gave bid coins in the period (1 this week, 2 last week, else ever; weeks from Monday):
     * by gifts (kind 1), by paid orders (kind 2) or both (kind 0), highest first, and the
     * signed-in user's own place (myRank; ranking "0" and values 0 while not listed).
     */
    private static JsonObject contributeRanks(Store store, String bid, int period, int kind, String unit) {
        long monday = monday();
        long since = period == 1 ? monday : period == 2 ? monday - 7 * 24 * 3600_000L : 0;
        long until = period == 2 ? monday : Long.MAX_VALUE;
        Map<String, long[]> values = given(store, since, until).getOrDefault(bid, new LinkedHashMap<>()); // giver: gifts, orders
        List<Map.Entry<String, long[]>> ranked = highestFirst(values, Function.identity(), kind);
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < ranked.size(); i++) {
            list.add(rankItem(store, ranked.get(i).getKey(), ranked.get(i).getValue(), kind, unit, i + 1));
            mine = ranked.get(i).getKey().equals(store.session) ? list.get(i).getAsJsonObject() : mine;
        }
        JsonObject ranks = new JsonObject();
        ranks.add("rankList", list);
        ranks.add("myRank", mine != null ? mine : rankItem(store, store.session, new long[2], kind, unit, 0));
        return ranks;
    }

    /**
     * Who was given the most coins in the week from since (ms): by gifts and paid orders (kind 0)
     * or by paid orders (kind 2), highest first, with the three highest givers' portraits; the week
     * before; the signed-in user's own place; the seconds left of the week while it is this one.
     */
    private static JsonObject stageRanks(Store store, long since, int kind, String unit) {
        JsonObject ranks = new JsonObject();
        JsonObject mine = null;
        for (String week : new String[] {"lastWeekRank", "rankList"}) {
            long from = week.equals("rankList") ? since : since - 7 * 24 * 3600_000L;
            List<Map.Entry<String, Map<String, long[]>>> ranked = highestFirst(given(store, from, from + 7 * 24 * 3600_000L), GiftRoutes::total, kind);
            JsonArray list = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject item = rankItem(store, ranked.get(i).getKey(), total(ranked.get(i).getValue()), kind, unit, i + 1);
                List<Map.Entry<String, long[]>> givers = highestFirst(ranked.get(i).getValue(), Function.identity(), kind);
                JsonArray portraits = new JsonArray();
                for (int giver = 0; giver < Math.min(3, givers.size()); giver++) {
                    portraits.add(store.user(givers.get(giver).getKey()).get("userPic"));
                }
                item.getAsJsonObject("rank").add("threePortraits", portraits);
                list.add(item);
                mine = week.equals("rankList") && ranked.get(i).getKey().equals(store.session) ? item : mine;
            }
            ranks.add(week, list);
        }
        ranks.add("myRank", mine != null ? mine : rankItem(store, store.session, new long[2], kind, unit, 0));
        ranks.addProperty("endTime", since == monday() ? (since + 7 * 24 * 3600_000L - System.currentTimeMillis()) / 1000 : 0);
        return ranks;
    }

    /**
     * Who gave whom coins from since until until (ms): receiver, then giver, then what the giver
     * paid by gifts and by paid orders.
     */
    private static Map<String, Map<String, long[]>> given(Store store, long since, long until) {
        Map<String, Map<String, long[]>> given = new LinkedHashMap<>();
        for (JsonElement element : store.list("giftRecords")) {
            JsonObject record = element.getAsJsonObject();
            long time = record.get("createTime").getAsLong();
            if (time >= since && time < until) {
                given.computeIfAbsent(record.get("toBid").getAsString(), receiver -> new LinkedHashMap<>())
                        .computeIfAbsent(record.get("bid").getAsString(), giver -> new long[2])[0] += coins(store, record);
            }
        }
        for (JsonElement element : store.list("orders")) {
            JsonObject order = element.getAsJsonObject();
            long time = order.has("payTime") ? order.get("payTime").getAsLong() * 1000 : -1;
            if (time >= since && time < until) {
                given.computeIfAbsent(order.get("serviceBid").getAsString(), receiver -> new LinkedHashMap<>())
                        .computeIfAbsent(order.get("payBid").getAsString(), giver -> new long[2])[1] += order.get("payMoney").getAsLong();
            }
        }
        return given;
    }

    /** The entries whose sums (gifts, orders) give a value of the kind, highest first. */
    private static <T> List<Map.Entry<String, T>> highestFirst(Map<String, T> values, Function<T, long[]> sums, int kind) {
        List<Map.Entry<String, T>> ranked = new ArrayList<>(values.entrySet());
        ranked.removeIf(entry -> value(sums.apply(entry.getValue()), kind) == 0);
        ranked.sort((one, other) -> Long.compare(value(sums.apply(other.getValue()), kind), value(sums.apply(one.getValue()), kind)));
        return ranked;
    }

    private static long[] total(Map<String, long[]> givers) {
        long[] total = new long[2];
        for (long[] values : givers.values()) {
            total[0] += values[0];
            total[1] += values[1];
        }
        return total;
    }

    private static long value(long[] values, int kind) {
        return kind == 1 ? values[0] : kind == 2 ? values[1] : values[0] + values[1];
    }

    /** A contributor as the 榜单 shows it: the user, the values (starValue both) and the shown one with its unit. */
    private static JsonObject rankItem(Store store, String giver, long[] values, int kind, String unit, int place) {
        JsonObject rank = new JsonObject();
        rank.addProperty("bid", giver);
        rank.addProperty("giftValue", values[0]);
        rank.addProperty("tradeValue", values[1]);
        rank.addProperty("starValue", values[0] + values[1]);
        rank.addProperty("showValueText", value(values, kind) + " " + unit);
        rank.addProperty("allowClick", 1);
        JsonObject item = new JsonObject();
        item.add("rank", rank);
        item.add("user", DynamicRoutes.user(store, giver));
        item.addProperty("ranking", String.valueOf(place));
        return item;
    }

    /** The Monday at midnight (ms) of the stage (that Monday's date), or of this week for "". */
    private static long week(String stage) {
        return stage.isEmpty() ? monday() : LocalDate.parse(stage).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** This week's Monday at midnight (ms): the weeks of the rankings start there. */
    private static long monday() {
        return LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The coins a gift record's sender paid: its number times the gift's price. */
    private static long coins(Store store, JsonObject record) {
        return record.get("giftNum").getAsLong() * store.find("gifts", "giftId", record.get("giftId").getAsString()).get("price").getAsLong();
    }

    /**
     * The senders (side bid) by the coins they gave, or the receivers (toBid) by the charms they got,
     * in the room (null: everywhere) from since until until (ms), highest first.
     */
    private static List<Map.Entry<String, Long>> ranked(Store store, String roomId, long since, long until, String side) {
        Map<String, Long> values = new LinkedHashMap<>();
        for (JsonElement element : store.list("giftRecords")) {
            JsonObject record = element.getAsJsonObject();
            long time = record.get("createTime").getAsLong();
            if ((roomId == null || ProfileRoutes.text(record, "roomId").equals(roomId)) && time >= since && time < until) {
                long value = side.equals("toBid") ? record.get("charms").getAsLong() : coins(store, record);
                values.merge(record.get(side).getAsString(), value, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(values.entrySet());
        ranked.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        return ranked;
    }

    /**
     * The sender sends the gift to the receivers: from the backpack (giftType 2) or paid from the
     * wallet. Outside a room (roomId 0) each receiver also gets the gift as a chat message; in a
     * room the room's members are told.
     */
    private static Response send(AppServer server, String from, String giftId, int number, List<String> receivers,
            int giftType, String scene, int roomId) {
        Store store = server.store;
        JsonObject gift = store.find("gifts", "giftId", giftId);
        if (gift == null || number <= 0 || receivers.isEmpty()) {
            return Response.fail(-1, "礼物不存在");
        }
        int total = number * receivers.size();
        if (giftType == 2) {
            JsonObject packed = backpack(store, from, gift);
            if (packed == null || packed.get("total").getAsInt() < total) {
                return Response.fail(-1, "背包礼物不足");
            }
            packed.addProperty("total", packed.get("total").getAsInt() - total);
        } else {
            long cost = gift.get("price").getAsLong() * total;
            if (store.balance(from) < cost) {
                return Response.fail(-6, "余额不足");
            }
            store.user(from).addProperty("balance", store.balance(from) - cost);
        }
        JsonArray sent = new JsonArray();
        for (String toBid : receivers) {
            JsonObject record = new JsonObject();
            record.addProperty("id", store.newId());
            record.addProperty("bid", from);
            record.addProperty("toBid", toBid);
            record.add("giftId", gift.get("giftId"));
            record.addProperty("giftNum", number);
            record.addProperty("charms", gift.get("charms").getAsLong() * number);
            record.addProperty("scene", scene);
            record.addProperty("createTime", System.currentTimeMillis());
            record.addProperty("roomId", roomId);
            store.list("giftRecords").add(record);
            sent.add(mineGift(store, record));
            if (roomId == 0) {
                JsonObject message = new JsonObject();
                message.add("giftId", gift.get("giftId"));
                message.addProperty("id", Integer.parseInt(record.get("id").getAsString()));
                message.add("giftName", gift.get("giftName"));
                message.addProperty("giftNum", number);
                message.addProperty("sender", from);
                message.add("charms", record.get("charms"));
                message.add("giftUrl", gift.getAsJsonObject("giftIcons").get("pngB"));
                message.addProperty("scene", scene);
                message.addProperty("giftType", 1);
                message.addProperty("senderTitle", "送出");
                message.addProperty("senderSubTitle", "对方魅力");
                message.addProperty("receiverTitle", "送你");
                message.addProperty("receiverSubTitle", "你的魅力");
                MessageRoutes.send(server, from, toBid, "chat", "other", message.toString(), "\"t\":1010");
            }
        }
        if (roomId != 0) {
            // in a room each receiver keeps the gift in the backpack for seven days; the room's
            // word of it carries that end time (the gift detail reads it)
            long endTime = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
            for (String toBid : receivers) {
                JsonObject packed = new JsonObject();
                packed.addProperty("bid", toBid);
                packed.add("giftId", gift.get("giftId"));
                packed.addProperty("total", number);
                packed.addProperty("endTime", endTime);
                store.list("backpackGifts").add(packed);
            }
            JsonObject given = gift.deepCopy();
            given.addProperty("endTime", endTime);
            RoomRoutes.giftGiven(server, roomId, given, receivers);
        }
        return Response.ok(sent);
    }

    /** The sender sends the gift from the wallet to the receiver outside a room, as the sender's app does. */
    public static void send(AppServer server, String from, String to, int giftId, int number) {
        synchronized (server.store) {
            send(server, from, String.valueOf(giftId), number, Collections.singletonList(to), 1, "1", 0);
        }
    }

    /**
     * The gift list answer: the gifts with the signed-in user's balance, and the user's backpack,
     * split into the gifts still valid and those expired or used up.
     */
    private static JsonObject giftList(Store store, JsonArray gifts) {
        JsonArray valid = new JsonArray();
        JsonArray invalid = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : store.list("backpackGifts")) {
            JsonObject packed = element.getAsJsonObject();
            if (!packed.get("bid").getAsString().equals(store.session)) {
                continue;
            }
            JsonObject backpack = new JsonObject();
            backpack.add("total", packed.get("total"));
            backpack.add("endTime", packed.get("endTime"));
            JsonObject entry = new JsonObject();
            entry.add("gift", store.find("gifts", "giftId", packed.get("giftId").getAsString()));
            entry.add("giftMyBackpack", backpack);
            boolean expired = packed.get("endTime").getAsLong() <= now || packed.get("total").getAsInt() <= 0;
            (expired ? invalid : valid).add(entry);
        }
        JsonObject list = new JsonObject();
        list.addProperty("balance", store.balance(store.session));
        list.addProperty("minBroadcast", 0);
        list.add("giftList", gifts);
        list.add("backpackGiftList", valid);
        list.add("invalidGiftList", invalid);
        list.add("popBackpackGiftList", new JsonArray());
        return list;
    }

    /** The user's valid backpack entry of the gift, or null. */
    private static JsonObject backpack(Store store, String bid, JsonObject gift) {
        for (JsonElement element : store.list("backpackGifts")) {
            JsonObject packed = element.getAsJsonObject();
            if (packed.get("bid").getAsString().equals(bid) && packed.get("giftId").equals(gift.get("giftId"))
                    && packed.get("endTime").getAsLong() > System.currentTimeMillis() / 1000) {
                return packed;
            }
        }
        return null;
    }

    /** A page of the gift records whose field has the value, newest first, each as the list shows it. */
    private static JsonArray records(Store store, String field, String value, int page, Function<JsonObject, JsonObject> shown) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.list("giftRecords")) {
            if (ProfileRoutes.text(element.getAsJsonObject(), field).equals(value)) {
                found.add(0, element.getAsJsonObject());
            }
        }
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            answer.add(shown.apply(found.get(i)));
        }
        return answer;
    }

    private static JsonObject mineGift(Store store, JsonObject record) {
        JsonObject send = new JsonObject();
        send.add("giftNum", record.get("giftNum"));
        send.addProperty("createTime", record.get("createTime").getAsString());
        send.addProperty("giftType", 1);
        send.add("charms", record.get("charms"));
        JsonObject gift = new JsonObject();
        gift.add("sendUser", ImRoutes.user(store, record.get("bid").getAsString()));
        gift.add("receiveUser", ImRoutes.user(store, record.get("toBid").getAsString()));
        gift.add("gift", store.find("gifts", "giftId", record.get("giftId").getAsString()));
        gift.add("giftSend", send);
        gift.add("cacheTime", record.get("createTime"));
        return gift;
    }
}
