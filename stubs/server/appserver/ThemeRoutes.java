package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in of the app's servers: opening a theme room (job 17). The games a theme service can be
 * opened for, with their settings and lowest prices, and the theme's own settings come from the
 * seed (themes.json); an application is kept from what the app sends, for review, with the
 * signed-in hunter as applicant; a new one gets its theme service id, whose modify mode reads back
 * the game's settings and prices last sent.
 */
final class ThemeRoutes {

    private ThemeRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/home/get_opened_game_list", request -> {
            JsonObject list = new JsonObject();
            list.add("hunterCategoryList", store.list("themeGames"));
            list.add("normal", store.list("themeConfigs"));
            return Response.ok(list);
        });
        server.route("/api/home/theme_service_apply", request -> {
            if (request.intParam("categoryId", 0) == 0) {
                return Response.fail(1, "请选择游戏");
            }
            if (request.intParam("timeModePrice", 0) + request.intParam("roundModePrice", 0) + request.intParam("frequencyModePrice", 0) <= 0) {
                return Response.fail(1, "请至少设置一种价格");
            }
            JsonObject application = new JsonObject();
            application.addProperty("bid", OrderRoutes.payer(store, request));
            for (String field : new String[] {"themeServiceId", "categoryId", "themeName", "themeIntro", "timeModePrice",
                    "roundModePrice", "frequencyModePrice", "applyConfigList"}) {
                application.addProperty(field, request.param(field));
            }
            if (request.intParam("themeServiceId", 0) == 0) {
                application.addProperty("themeServiceId", store.newId()); // a new theme service
            }
            application.addProperty("status", "reviewing");
            store.list("themeApplications").add(application);
            return Response.ok("ok");
        });
        // a theme service to modify: its game with the settings and price last sent, and the theme's settings
        server.route("/api/home/get_theme_service_update_info", request -> {
            JsonObject applied = null;
            for (JsonElement each : store.list("themeApplications")) {
                if (request.param("themeServiceId").equals(each.getAsJsonObject().get("themeServiceId").getAsString())) {
                    applied = each.getAsJsonObject();
                }
            }
            JsonObject game = null;
            for (JsonElement each : store.list("themeGames")) {
                if (applied != null && applied.get("categoryId").getAsString().equals(
                        each.getAsJsonObject().getAsJsonObject("hunterCategory").get("categoryId").getAsString())) {
                    game = each.getAsJsonObject().deepCopy();
                }
            }
            if (game == null) {
                return Response.fail(1, "主题服务不存在");
            }
            JsonObject values = JsonParser.parseString(applied.get("applyConfigList").getAsString()).getAsJsonObject();
            for (JsonElement config : game.getAsJsonArray("systemThemeServiceConfigList")) {
                JsonElement value = values.get(config.getAsJsonObject().get("sThemeServiceConfigId").getAsString());
                config.getAsJsonObject().add("userConfigValue", value);
            }
            for (String mode : new String[] {"timeMode", "roundMode", "frequencyMode"}) {
                int price = applied.get(mode + "Price").getAsString().isEmpty() ? 0 : applied.get(mode + "Price").getAsInt();
                game.getAsJsonObject("applyPriceLimit").addProperty("user" + Character.toUpperCase(mode.charAt(0)) + mode.substring(1) + "PriceFormat", price);
            }
            JsonArray games = new JsonArray();
            games.add(game);
            JsonObject info = new JsonObject();
            info.add("hunterCategoryList", games);
            info.add("normal", store.list("themeConfigs"));
            return Response.ok(info);
        });
    }
}
