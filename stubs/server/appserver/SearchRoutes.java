package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Stand-in of the search service: the keywords that match what is typed (the search entry's
 * match list) come from the "searchKeywords" list, each one that holds the typed text.
 */
final class SearchRoutes {

    static void register(AppServer server) {
        server.route("/api/search/match", request -> {
            String typed = request.param("keyword");
            JsonArray words = new JsonArray();
            for (JsonElement record : server.store.list("searchKeywords")) {
                String word = record.getAsJsonObject().get("keyword").getAsString();
                if (typed != null && !typed.isEmpty() && word.contains(typed)) {
                    words.add(word);
                }
            }
            return Response.ok(words);
        });
    }
}
