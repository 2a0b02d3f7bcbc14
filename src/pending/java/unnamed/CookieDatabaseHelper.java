/*
 * Persists HttpCookie objects in an app-private SQLite database, keyed by host, domain and name.
 * Each cookie is stored as Java-serialized bytes in uppercase hex, with an absolute expiry time in
 * milliseconds. saveCookie opens the database through openTable, which creates the table if
 * needed, then inserts or updates the row. removeCookies and clearAll delete rows, and
 * getAllCookies reads every row back, grouped under an http URI built from the host. Each public
 * method that opens a connection closes it before returning normally; caught database errors come
 * back as false or an empty map.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class for serializing cookies, used for persistent storage of cookies.
 */
public class CookieDatabaseHelper {

    /**
     * Log tag used by encodeCookie and decodeCookie.
     */
    private static final String TAG = "CookieDataBaseHelper";

    /**
     * Database file name passed to openOrCreateDatabase; every method opens this same file.
     */
    private static final String DB_NAME = "chalk_cookie_db";
    private static final String TABLE_NAME = "cookies";

    /**
     * Host, domain and name together identify a row for saveCookie and removeCookies; cookie holds
     * the hex payload and expires holds the absolute expiry.
     */
    private static final String COLUMN_HOST = "host";
    private static final String COLUMN_DOMAIN = "domain";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_COOKIE = "cookie";
    private static final String COLUMN_EXPIRES = "expires";

    /**
     * Used only to open the database file.
     */
    private Context context;

    public CookieDatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Stores or replaces one cookie under the URI host, its domain and its name. A null cookie
     * returns true without touching the database. It returns false if the table can't be opened or
     * a statement fails.
     */
    public boolean saveCookie(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return true;
        }

        SQLiteDatabase db = openTable();
        if (db == null) {
            return false;
        }

        String domain = cookie.getDomain();
        String name = cookie.getName();
        // Serialized before the query; if serialization fails, encodeCookie yields null and that
        // null is written to the cookie column.
        String cookieS = encodeCookie(new SerializableCookie(cookie));
        String host;
        if (uri != null && uri.getHost() != null) {
            host = uri.getHost();
        } else {
            // A missing host is written as the text "null", which the equality lookups below can
            // match and which getAllCookies maps back to a null key.
            host = "null";
        }

        long expires = -1;
        if (cookie.getMaxAge() != -1) {
            // Converts max-age in seconds to an absolute time in milliseconds: a max-age of 3600
            // saved at time T stores T + 3,600,000. A max-age of -1, a session cookie in
            // HttpCookie, is stored as "null".
            expires = (cookie.getMaxAge() * 1000) + System.currentTimeMillis();
        }

        String expiresS;
        if (expires != -1) {
            expiresS = String.valueOf(expires);
        } else {
            expiresS = "null";
        }

        try {
            // Looks for an existing row with the same host, domain and name to choose between
            // insert and update.
            Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_HOST},
                    COLUMN_HOST + "=? and "
                            + COLUMN_DOMAIN + "=? and "
                            + COLUMN_NAME + "=?",
                    new String[]{host, domain, name},
                    null, null, null);

            // A fresh cursor sits before its first row, so isAfterLast is true only when the query
            // matched nothing.
            boolean isEmpty = cursor.isAfterLast();
            cursor.close();
            if (isEmpty) {
                db.execSQL("insert into " + TABLE_NAME
                        + "(" + COLUMN_HOST + ", " + COLUMN_DOMAIN + ", " + COLUMN_NAME + ", " + COLUMN_COOKIE + ", " + COLUMN_EXPIRES + ")"
                        + " values(?, ?, ?, ?, ?)",
                        new Object[]{host, domain, name, cookieS, expiresS});

            } else {
                // Replaces only the payload and expiry; the key columns already match.
                db.execSQL("update " + TABLE_NAME
                        + " set " + COLUMN_COOKIE + "=?, "
                        + COLUMN_EXPIRES + "=?"
                        + " where " + COLUMN_HOST + "=? "
                        + "and " + COLUMN_DOMAIN + "=? "
                        + "and " + COLUMN_NAME + "=?",
                        new Object[]{cookieS, expiresS, host, domain, name});
            }
        } catch (Exception e) {
            // A failure in the lookup or the write closes the connection and reports false.
            db.close();
            return false;
        }

        db.close();
        return true;
    }

    /**
     * Deletes every row. It opens with openDatabase, not openTable, so if no save ever created the
     * table, the delete fails and returns false.
     */
    public boolean clearAll() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        try {
            db.execSQL("delete from " + TABLE_NAME);
        } catch (Exception e) {
            db.close();
            return false;
        }

        db.close();
        return true;
    }

    /**
     * Deletes rows for the URI host and the given domain, narrowed to one cookie when name is
     * non-null. A null or empty domain returns true with nothing removed, and a missing host
     * matches the "null" rows that saveCookie writes.
     */
    public boolean removeCookies(URI uri, String domain, String name) {
        if (TextUtils.isEmpty(domain)) {
            return true;
        }

        String host;
        if (uri != null && uri.getHost() != null) {
            host = uri.getHost();
        } else {
            host = "null";
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        try {
            // A null name removes every cookie stored for that host and domain.
            if (name == null) {
                Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_HOST},
                        COLUMN_HOST + "=? and "
                                + COLUMN_DOMAIN + "=?",
                        new String[]{host, domain},
                        null, null, null);

                // The existence check only skips a delete that would match nothing; the table ends
                // up the same either way.
                boolean found = !cursor.isAfterLast();
                cursor.close();
                if (found) {
                    db.execSQL("delete from " + TABLE_NAME
                            + " where " + COLUMN_HOST + "=? and "
                            + COLUMN_DOMAIN + "=?",
                            new Object[]{host, domain});
                }
            } else {
                Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_HOST},
                        COLUMN_HOST + "=? and "
                                + COLUMN_DOMAIN + "=? and "
                                + COLUMN_NAME + "=?",
                        new String[]{host, domain, name},
                        null, null, null);

                boolean found = !cursor.isAfterLast();
                cursor.close();
                if (found) {
                    db.execSQL("delete from " + TABLE_NAME
                            + " where " + COLUMN_HOST + "=? and "
                            + COLUMN_DOMAIN + "=? and "
                            + COLUMN_NAME + "=?",
                            new Object[]{host, domain, name});
                }
            }
        } catch (Exception e) {
            db.close();
            return false;
        }

        db.close();
        return true;
    }

    /**
     * Rebuilds every stored cookie, grouped by http URI of its host; rows without a host go under
     * a null key, which HashMap permits. Open or query failures return the empty map.
     */
    public Map<URI, List<HttpCookie>> getAllCookies() {
        HashMap<URI, List<HttpCookie>> cookies = new HashMap<>();

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return cookies;
        }

        Cursor cursor;
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null,
                    null);
        } catch (Exception e) {
            db.close();
            return cookies;
        }

        if (cursor == null) {
            db.close();
            return cookies;
        }

        while (cursor.moveToNext()) {
            // Columns are matched by name, not position, so the row layout can change without
            // breaking this loop.
            int count = cursor.getColumnCount();
            String host = null;
            String cookieS = null;
            String expires = null;

            for (int i = 0; i < count; i++) {
                String name = cursor.getColumnName(i);

                if (COLUMN_HOST.equals(name)) {
                    host = cursor.getString(i);
                    if ("null".equals(host)) {
                        host = null;
                    }

                } else if (COLUMN_COOKIE.equals(name)) {
                    cookieS = cursor.getString(i);

                } else if (COLUMN_EXPIRES.equals(name)) {
                    expires = cursor.getString(i);
                    if ("null".equals(expires)) {
                        expires = null;
                    }
                }
            }

            URI uri = null;
            if (host != null) {
                try {
                    uri = new URI("http", host, null, null);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            // The list is created before decoding, so a host whose cookies all fail to decode
            // still appears with an empty list.
            List<HttpCookie> list = cookies.get(uri);
            if (list == null) {
                list = new ArrayList<>();
                cookies.put(uri, list);
            }

            HttpCookie cookie = cookieS == null ? null : decodeCookie(cookieS);
            if (cookie == null) {
                continue;
            }
            if (expires != null) {
                // Turns the stored absolute expiry back into seconds remaining: T + 3,600,000 read
                // at T + 600,000 gives 3000. An expiry already passed gives a negative max-age.
                cookie.setMaxAge((Long.valueOf(expires) - System.currentTimeMillis()) / 1000);
            }

            // Each restored cookie is set to version 0, whatever version was serialized.
            cookie.setVersion(0);
            list.add(cookie);
        }

        cursor.close();
        db.close();
        return cookies;
    }

    /**
     * Opens the database and creates the cookies table with five VARCHAR columns if it is absent.
     * Only saveCookie calls this, so the other methods find the table only after a save has
     * created it.
     */
    private SQLiteDatabase openTable() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return null;
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " (" + COLUMN_HOST + " VARCHAR," + COLUMN_DOMAIN + " VARCHAR,"
                    + COLUMN_NAME + " VARCHAR," + COLUMN_COOKIE + " VARCHAR,"
                    + COLUMN_EXPIRES + " VARCHAR)");
        } catch (Exception e) {
            db.close();
            return null;
        }

        return db;
    }

    /**
     * Any exception while opening becomes null, which every caller treats as failure.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db;
        try {
            db = context
                    .openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            return null;
        }

        return db;
    }

    /**
     * Serializes a Cookie object into a hex string.
     *
     * @param cookie The cookie to be serialized.
     * @return A serialized cookie object saved as a hex string.
     */

    protected String encodeCookie(SerializableCookie cookie) {
        // A null input gives null; on an IOException the error is logged and null is returned.
        if (cookie == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
        } catch (IOException e) {
            Log.d(TAG, "IOException in encodeCookie", e);
            return null;
        }
        return bytesToHex(os.toByteArray());
    }

    /**
     * Deserializes a hex string into a HttpCookie object.
     *
     * @param cookieString The previously serialized cookie object as a hex string.
     * @return A deserialized cookie object
     */
    protected HttpCookie decodeCookie(String cookieString) {
        // Hex decoding runs before the try block, so only failures in deserialization or the cast
        // below are logged and turned into a null result.
        byte[] bytes = hexToBytes(cookieString);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(bytes);
        HttpCookie cookie = null;
        try {
            ObjectInputStream objectInputStream =
                    new ObjectInputStream(byteArrayInputStream);
            // The stored object must be a SerializableCookie; any other class fails the cast and
            // falls to the generic catch.
            cookie = ((SerializableCookie) objectInputStream.readObject()).getCookie();
        } catch (IOException e) {
            Log.d(TAG, "IOException in decodeCookie", e);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "ClassNotFoundException in decodeCookie", e);
        } catch (Exception e) {
            Log.d(TAG, "Exception in decodeCookie", e);
        }

        return cookie;
    }

    protected String bytesToHex(byte[] bytes) {
        // Each byte becomes exactly two hex digits: the 0xff mask gives 0 to 255, and values below
        // 16 get a leading zero, so 0x0A becomes "0A" after upper-casing.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            int v = element & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Reverses bytesToHex two characters at a time, high nibble first: "0A" gives 0 * 16 + 10 =
     * 10. The input is expected to be an even-length string of hex digits; Character.digit accepts
     * either case.
     */
    protected byte[] hexToBytes(String str) {
        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character
                    .digit(str.charAt(i + 1), 16));
        }
        return data;
    }
}
