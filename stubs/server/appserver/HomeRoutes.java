package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in of the app's servers: the home tab (job 3). Its categories and hunters come from the
 * store's "categories" and "hunters" lists (seed/home.json; a hunter record is the hunter card the
 * app reads, BaseHunterInfoEntity, with its bid and category beside it), its confession banner from
 * the wall's newest confessions, and the new user's hobby choice of the start (job 1), kept on the
 * user's record. A hunter's float button shows the workbench. The hot tags are the style tags
 * ("hunterTags") the home list's hunters carry in their cards; the one-yuan zone lists the hunters
 * of "areaHunters" with their zone orders. A category's page shows its banners ("categoryBanners"),
 * the quick filters (style tags) its hunters carry, and its hunters.
 */
final class HomeRoutes {

    static final int PAGE_SIZE = 20;
    /** The hot tag's list asks for more while a page holds 30 (HomePageHunterPresenter). */
    static final int HOT_TAG_PAGE_SIZE = 30;

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/v3/index/index_content", request -> {
            JsonArray channels = new JsonArray();
            for (JsonElement each : store.list("categories")) {
                JsonObject category = each.getAsJsonObject();
                JsonObject channel = new JsonObject();
                channel.add("id", category.get("id"));
                channel.add("channelName", category.get("categoryName"));
                channel.add("icon", category.get("icon"));
                channel.addProperty("status", 1);
                channels.add(channel);
            }
            JsonObject upper = new JsonObject();
            upper.add("indexCategory", channels);
            // the confession wall's newest confessions: the home list's confession banner
            upper.add("indexProfessInfo", ConfessionRoutes.page(store, null, 0, 1).get("list"));
            // the banners at the top of the home list (none seeded)
            upper.add("indexBanner", store.list("homeBanners").deepCopy());
            return Response.ok(upper);
        });
        // on entering, the home tab asks for the action waiting for the user ("enterAppOrders":
        // bid, action, data; none seeded, and none is a failure, which the app passes over), asked
        // once, then for the avatar images, whose answer it does not read, and for a coupon given
        // on start (none)
        server.route("/api/hunter/get_hunter_images", request -> {
            JsonObject waiting = store.find("enterAppOrders", "bid", store.session);
            if (waiting == null) {
                return Response.fail(1, "没有待处理的事项");
            }
            store.list("enterAppOrders").remove(waiting);
            return Response.ok(waiting);
        });
        server.route("/api/user/get_avatar_images", request -> Response.ok(""));
        server.route("/api/coupon/sendByStart", request -> Response.ok(new JsonObject()));
        // a hunter's float button is the workbench, which opens the dispatch centre
        server.route("/api/workbench/show_switch", request -> {
            JsonObject workbench = new JsonObject();
            workbench.addProperty("isShow", ProfileRoutes.hunter(store, store.session) != null);
            return Response.ok(workbench);
        });
        server.route("/api/index/v4/index_high_quality_hunter", request -> {
            int gender = request.intParam("gender", 0);
            List<JsonObject> hunters = new ArrayList<>();
            for (JsonElement hunter : store.list("hunters")) {
                if (gender == 0 || hunter.getAsJsonObject().getAsJsonObject("user").get("gender").getAsInt() == gender) {
                    hunters.add(hunter.getAsJsonObject());
                }
            }
            JsonArray cards = new JsonArray();
            for (JsonElement hunter : page(hunters, request.intParam("page", 1))) {
                JsonObject card = new JsonObject();
                card.add("hunterCard", hunter);
                cards.add(card);
            }
            // the hot tags' row follows the first hunter of the first page
            JsonArray hotTags = request.intParam("page", 1) == 1 && cards.size() > 0 ? hotTags(store) : new JsonArray();
            if (hotTags.size() > 0) {
                cards.get(0).getAsJsonObject().add("hunterHotTag", hotTags);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("queueMark", "");
            answer.add("hunterList", cards);
            return Response.ok(answer);
        });
        server.route("/api/index/v3/category_list", request -> {
            JsonObject answer = new JsonObject();
            answer.add("gameList", new JsonArray());
            answer.add("entertainmentList", new JsonArray());
            for (JsonElement category : store.list("categories")) {
                String type = category.getAsJsonObject().get("type").getAsString();
                answer.getAsJsonArray("game".equals(type) ? "gameList" : "entertainmentList").add(category);
            }
            return Response.ok(answer);
        });
        // the hobby choice of a new user: the categories to choose from, the choice kept on the
        // user (gender, category ids) and answered back as the user's liked categories
        server.route("/api/index/index_category_list", request -> Response.ok(store.list("categories")));
        server.route("/api/home/create_user_like", request -> {
            JsonObject user = store.sessionUser();
            if (user == null) {
                return Response.fail(-1, "未登录");
            }
            JsonArray ids = new JsonArray();
            for (String id : request.param("categoryIdString").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
            user.add("likeCategoryIds", ids);
            user.addProperty("gender", request.intParam("gender", 0));
            user.addProperty("isChooseLike", 1);
            return Response.ok("");
        });
        server.route("/api/home/get_user_like", request -> {
            JsonArray liked = new JsonArray();
            JsonObject user = store.sessionUser();
            if (user != null && user.has("likeCategoryIds")) {
                for (JsonElement id : user.getAsJsonArray("likeCategoryIds")) {
                    JsonObject category = store.find("categories", "id", id.getAsString());
                    if (category != null) {
                        liked.add(category);
                    }
                }
            }
            return Response.ok(liked);
        });
        // the games a first install chose in the guide ("gameId-appId" each), kept on its user
        server.route("/api/guide_api/add_choose_game_info", request -> {
            JsonObject user = store.sessionUser();
            if (user == null) {
                return Response.fail(-1, "未登录");
            }
            user.add("chosenGames", JsonParser.parseString(request.param("gameIds")));
            return Response.ok("");
        });

        // a hot tag's hunters, the one-yuan zone's hunters and the categories and
        // services its filter offers
        server.route("/api/index/hot_tag_hunter", request -> {
            List<JsonObject> tagged = new ArrayList<>();
            for (JsonElement hunter : store.list("hunters")) {
                if (tagIds(hunter.getAsJsonObject()).contains(request.param("tagId"))) {
                    tagged.add(hunter.getAsJsonObject());
                }
            }
            return Response.ok(page(tagged, request.intParam("page", 1), HOT_TAG_PAGE_SIZE));
        });
        server.route("/api/area/get_area_hunter_data", request -> {
            String categoryId = request.param("categoryId");
            String service = request.param("service");
            int gender = request.intParam("gender", 0);
            JsonArray hunters = new JsonArray();
            boolean inZone = false;
            for (JsonElement each : store.list("areaHunters")) {
                JsonObject area = each.getAsJsonObject();
                JsonObject hunter = store.find("hunters", "bid", area.get("bid").getAsString());
                inZone |= area.get("bid").getAsString().equals(store.session);
                JsonObject category = hunter == null ? null : store.find("categories", "id", hunter.get("categoryId").getAsString());
                // "0" is every game; the filter's 其他游戏 sends the other games' names, joined by commas
                boolean ofCategory = categoryId.isEmpty() || "0".equals(categoryId) || hunter != null
                        && (categoryId.equals(hunter.get("categoryId").getAsString())
                        || category != null && Arrays.asList(categoryId.split(",")).contains(category.get("categoryName").getAsString()));
                if (hunter == null || !ofCategory || gender != 0 && hunter.getAsJsonObject("user").get("gender").getAsInt() != gender
                        || !service.isEmpty() && !"全部".equals(service) && !serviceTypes(store, hunter.get("bid").getAsString()).contains(service)) {
                    continue;
                }
                JsonObject info = new JsonObject();
                for (String field : new String[] {"transactionStatus", "transactionNum", "transactionMoney"}) {
                    info.add(field, area.get(field));
                }
                JsonObject row = hunter.deepCopy();
                row.add("areaInfo", info);
                hunters.add(row);
            }
            JsonObject setting = new JsonObject();
            setting.addProperty("titlePic", "");
            setting.addProperty("areaButtonPic", "");
            setting.addProperty("isApply", inZone || store.sessionUser() == null ? 0 : 1); // a signed-in user outside the zone may apply
            JsonObject answer = new JsonObject();
            answer.add("areaSetting", setting);
            answer.add("hunterList", hunters);
            return Response.ok(answer);
        });
        server.route("/api/index/v2/category_list", request -> {
            // the categories with hunters are hot, the others the rest; the services those ordered offer
            JsonObject answer = new JsonObject();
            answer.add("hotList", new JsonArray());
            answer.add("otherList", new JsonArray());
            for (JsonElement category : store.list("categories")) {
                boolean hot = store.find("hunters", "categoryId", category.getAsJsonObject().get("id").getAsString()) != null;
                answer.getAsJsonArray(hot ? "hotList" : "otherList").add(category);
            }
            JsonArray services = new JsonArray();
            serviceTypes(store, null).forEach(services::add);
            answer.add("serviceList", services);
            return Response.ok(answer);
        });

        // job 3: a category's page (from the more page's categories): its head (the category's
        // name and its banners, "categoryBanners" of seed/home.json; no rank: the seed holds no
        // rank picture), its quick filters (the style tags its hunters carry) and its hunters
        server.route("/api/index/category/banner_v2", request -> {
            String id = request.param("categoryId"); // "-1": all categories
            JsonObject category = store.find("categories", "id", id);
            JsonArray banners = new JsonArray();
            for (JsonElement banner : store.list("categoryBanners")) {
                if (banner.getAsJsonObject().get("categoryId").getAsString().equals(id)) {
                    banners.add(banner);
                }
            }
            JsonObject head = new JsonObject();
            head.addProperty("categoryName", category == null ? "" : category.get("categoryName").getAsString());
            head.add("banner", banners);
            return Response.ok(head);
        });
        server.route("/api/index/category_search_tag_list", request -> {
            String id = request.param("categoryId"); // "0": all categories
            JsonArray tags = new JsonArray();
            for (JsonElement each : store.list("hunters")) {
                JsonObject hunter = each.getAsJsonObject();
                if (!"0".equals(id) && !id.equals(hunter.get("categoryId").getAsString()) || !hunter.has("hunterTagMarkList")) {
                    continue;
                }
                for (JsonElement mark : hunter.getAsJsonArray("hunterTagMarkList")) {
                    JsonObject tag = new JsonObject();
                    tag.add("id", mark.getAsJsonObject().get("tagId"));
                    tag.add("name", mark.getAsJsonObject().get("tag"));
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
            return Response.ok(tags);
        });
        // the hunters of the categories sent ("[101]", "[]" all), of the services sent ('["上分"]',
        // "[]" all), of the gender (0 all) and carrying the quick filter's tag (searchTag, when one
        // is chosen), sorted 1 as listed, 2 by orders, 3 by price up, 4 by price down; 20 a page.
        // The filter's configs (filter) narrow nothing: no hunter record holds config values.
        server.route("/api/index/v2/category_hunter_list", request -> {
            String ids = request.param("categoryId").replaceAll("[\\[\\] ]", "");
            JsonArray services = JsonParser.parseString(request.param("service").isEmpty() ? "[]" : request.param("service")).getAsJsonArray();
            int gender = request.intParam("gender", 0);
            List<JsonObject> hunters = new ArrayList<>();
            for (JsonElement each : store.list("hunters")) {
                JsonObject hunter = each.getAsJsonObject();
                boolean ofCategory = ids.isEmpty() || Arrays.asList(ids.split(",")).contains(hunter.get("categoryId").getAsString());
                boolean ofService = services.size() == 0;
                for (JsonElement service : services) {
                    ofService |= serviceTypes(store, hunter.get("bid").getAsString()).contains(service.getAsString());
                }
                if (ofCategory && ofService && (gender == 0 || hunter.getAsJsonObject("user").get("gender").getAsInt() == gender)
                        && (request.param("searchTag").isEmpty() || tagIds(hunter).contains(request.param("searchTag")))) {
                    hunters.add(hunter);
                }
            }
            sort(hunters, request.intParam("sort", 1));
            JsonObject answer = new JsonObject();
            answer.addProperty("queueMark", "");
            answer.add("hunterList", page(hunters, request.intParam("page", 1)));
            return Response.ok(answer);
        });
    }

    /** Sorts the hunter records as a list asks: 1 as they are, 2 by orders, 3 by price up, 4 by price down. */
    static void sort(List<JsonObject> hunters, int sort) {
        if (sort == 2) {
            hunters.sort((a, b) -> b.getAsJsonObject("hunter").get("orderNum").getAsInt() - a.getAsJsonObject("hunter").get("orderNum").getAsInt());
        } else if (sort == 3 || sort == 4) {
            hunters.sort((a, b) -> (sort == 3 ? 1 : -1) * Float.compare(a.getAsJsonObject("hunter").get("orderPriceFormat").getAsFloat(),
                    b.getAsJsonObject("hunter").get("orderPriceFormat").getAsFloat()));
        }
    }

    /** The records of the page (from 1), PAGE_SIZE a page. */
    static JsonArray page(List<JsonObject> records, int page) {
        return page(records, page, PAGE_SIZE);
    }

    static JsonArray page(List<JsonObject> records, int page, int size) {
        JsonArray found = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(records.size(), page * size); i++) {
            found.add(records.get(i));
        }
        return found;
    }

    /** The ids of the style tags a hunter of the home list carries (its card's hunterTagMarkList). */
    private static Set<String> tagIds(JsonObject hunter) {
        Set<String> ids = new HashSet<>();
        if (hunter.has("hunterTagMarkList")) {
            for (JsonElement mark : hunter.getAsJsonArray("hunterTagMarkList")) {
                ids.add(mark.getAsJsonObject().get("tagId").getAsString());
            }
        }
        return ids;
    }

    /** The system's style tags that the home list's hunters carry (HunterHotTag), the most carried first. */
    private static JsonArray hotTags(Store store) {
        Map<JsonObject, Integer> carried = new LinkedHashMap<>();
        for (JsonElement each : store.list("hunterTags")) {
            JsonObject tag = each.getAsJsonObject();
            int count = 0;
            for (JsonElement hunter : store.list("hunters")) {
                count += tagIds(hunter.getAsJsonObject()).contains(tag.get("id").getAsString()) ? 1 : 0;
            }
            if (count > 0) {
                carried.put(tag, count);
            }
        }
        JsonArray hot = new JsonArray();
        carried.entrySet().stream().sorted(Map.Entry.<JsonObject, Integer>comparingByValue().reversed()).forEach(entry -> {
            JsonObject tag = new JsonObject();
            tag.add("id", entry.getKey().get("id"));
            tag.add("tag", entry.getKey().get("tag"));
            hot.add(tag);
        });
        return hot;
    }

    /** The service types (serviceTypeFormat) of the bid's services that can be ordered, or of all of them (bid null). */
    private static Set<String> serviceTypes(Store store, String bid) {
        Set<String> types = new LinkedHashSet<>();
        for (JsonElement each : store.list("services")) {
            if (bid == null || bid.equals(each.getAsJsonObject().get("bid").getAsString())) {
                types.add(each.getAsJsonObject().get("serviceTypeFormat").getAsString());
            }
        }
        return types;
    }
}
