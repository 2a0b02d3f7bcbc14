package appserver;

import com.google.gson.JsonObject;

/**
 * Stand-in of the app's servers: opening a theme room (job 17). The games a theme service can be
 * opened for, with their settings and lowest prices, and the theme's own settings come from the
 * seed (themes.json); an application is kept from what the app sends, for review, with the
 * signed-in hunter as applicant.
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
            application.addProperty("status", "reviewing");
            store.list("themeApplications").add(application);
            return Response.ok("ok");
        });
    }
}
