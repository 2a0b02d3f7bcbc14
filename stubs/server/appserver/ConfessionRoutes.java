package appserver;

/**
 * Stand-in of the app's servers: the app's switch config (which features show, the confession
 * wall's look among them; seed confessions.json).
 */
final class ConfessionRoutes {

    private ConfessionRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("/api/base/app/android", request -> Response.ok(store.list("appSwitches").get(0)));
    }
}
