/*
 * Static helpers for Android SQLite work: running raw statements with errors caught, checking for
 * and adding table columns, clearing, dropping and probing tables, and reading typed cursor values
 * with a fallback. addColumnIfMissing and putIfColumnExists both rely on hasColumn, which runs a
 * zero-row query on each call, and SQL failures in addColumnIfMissing and dropTable are caught
 * inside execSql rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbUtils {

    /**
     * Hands sql to Logger2.logCallerMessage, then runs it; an SQLException is printed and logged
     * but never rethrown, so callers cannot tell success from failure.
     */
    public static void execSql(SQLiteDatabase db, String sql) {
        try {
            Logger2.logCallerMessage(sql);
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            Logger2.logCallerMessage("SQLException");
        }
    }


    public static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String columnDesc) {
        Logger2.logCaller();
        if (!hasColumn(db, table, column)) {
            // Example: table "user", column "vip", columnDesc "INTEGER DEFAULT 0" gives ALTER
            // TABLE user ADD COLUMN vip INTEGER DEFAULT 0. If the table itself is missing,
            // hasColumn returns false and the failing ALTER is caught in execSql.
            String sql = "ALTER TABLE " + table + " ADD COLUMN " + column + " " + columnDesc;
            execSql(db, sql);
        }
    }

    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still carries the table's column names, which is all
            // getColumnIndex needs; any exception, such as an unknown table, leaves the result
            // false.
            String sql = "SELECT * FROM " + table + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            if (null != cursor && cursor.getColumnIndex(column) != -1) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.logCallerMessage("checkColumnExists1..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger2.logCallerMessage(table+"--->"+column+"--->"+result);
        return result;
    }

    public static boolean clearTable(SQLiteDatabase db, String tablename) {
        // A null where clause deletes every row; the method returns true only when delete reports
        // a count above zero.
        int rowCount = db.delete(tablename, null, null);
        if (rowCount > 0) {
            return true;
        }
        return false;
    }

    public static void dropTable(SQLiteDatabase db, String table) {
        String sql = "DROP TABLE IF EXISTS " + " " + table;
        execSql(db, sql);
    }

    /**
     * 判断Cursor中表的字段名是否存在
     */
    public static synchronized boolean hasCursorColumn(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName) != -1;
    }

    /**
     * 获取指定cursor的指定字段
     */
    public static <T> T getCursorValue(Cursor cursor, String columnName, T Variable) {
        // Variable is both the fallback and the type selector: with 0 the column is read through
        // getInt and boxed, with "" through getString. A missing column, a default of another type
        // or null, or any exception while reading returns Variable unchanged.
        T ret = null;
        try {
            if (hasCursorColumn(cursor, columnName)) {
                if (Variable instanceof String) {
                    ret = (T) cursor.getString(cursor.getColumnIndex(columnName));
                } else if (Variable instanceof Integer) {
                    ret = (T) Integer.valueOf(cursor.getInt(cursor.getColumnIndex(columnName)));
                } else if (Variable instanceof Long) {
                    ret = (T) Long.valueOf(cursor.getLong(cursor.getColumnIndex(columnName)));
                } else if (Variable instanceof Double) {
                    ret = (T) Double.valueOf(cursor.getDouble(cursor.getColumnIndex(columnName)));
                } else {
                    ret = Variable;
                }
            } else {
                ret = Variable;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = Variable;
        }
        return ret;
    }

    public static boolean isTableNotEmpty(SQLiteDatabase db, String tableName) {
        boolean hasContent;
        try {
            final String sql = "SELECT * FROM " + tableName;
            Logger2.logCallerMessage(sql);
            Cursor cursor = db.rawQuery(sql, null);
            // moveToFirst is true only when at least one row comes back; any exception, such as an
            // unknown table, gives false.
            hasContent = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            hasContent = false;
        }
        return hasContent;
    }

    public static void putIfColumnExists(SQLiteDatabase db, ContentValues values, String tableName, String columnName, String value) {
        if (hasColumn(db, tableName, columnName)) {
            values.put(columnName, value);
        }
    }
}
