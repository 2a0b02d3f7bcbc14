package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * The state of the stand-in of the app's servers, in memory: named lists of JSON records (users,
 * hunters, categories, orders, ...), seeded from the files in stubs/server/appserver/seed (each
 * file an object whose lists are added to the store), and the signed-in user (the app's plain
 * client sends no identity, so the last login is the session). What the app sends is kept here,
 * so that it shows where the app reads it again.
 */
public final class Store {

    private final JsonObject data = new JsonObject();
    private long nextId = 1000;

    /** The bid of the user the app last signed in as; "" while nobody is. */
    public String session = "";

    Store() throws IOException {
        File[] seeds = new File(System.getProperty("standin.dir", "stubs/server"), "appserver/seed").listFiles();
        if (seeds == null) {
            throw new IOException("no seed data for the stand-in of the app's servers");
        }
        Arrays.sort(seeds);
        for (File seed : seeds) {
            JsonObject lists = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> list : lists.entrySet()) {
                list(list.getKey()).addAll(list.getValue().getAsJsonArray());
            }
        }
    }

    /**
     * The list of that name, made empty on first use. The handlers run under the store's lock, and
     * so does this: a test's read from its own thread can't put an empty list in place of the one a
     * handler has just made and filled.
     */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first record of the list whose field has the value (compared as text), or null; read under the store's lock. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonElement record : list(name)) {
            JsonElement own = record.getAsJsonObject().get(field);
            if (own != null && !own.isJsonNull() && own.getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new id, unique in this store. */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** The user record of the bid, or null. */
    public JsonObject user(String bid) {
        return find("users", "bid", bid);
    }

    /** The signed-in user's record, or null while nobody is signed in. */
    public JsonObject sessionUser() {
        return user(session);
    }

    /** The wallet balance of the bid (in the app's coins). */
    public long balance(String bid) {
        JsonObject user = user(bid);
        return user == null || !user.has("balance") ? 0 : user.get("balance").getAsLong();
    }

    /**
     * Credits the bid's wallet: only a test's own call does this (payments through the pay SDKs'
     * stand-ins stay unpaid).
     */
    public synchronized void credit(String bid, long amount) {
        user(bid).addProperty("balance", balance(bid) + amount);
    }
}
