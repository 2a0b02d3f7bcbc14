package com.valnetec.base.db;

/**
 * A field of a CREATE TABLE statement: name, SQLite type and constraint flags.
 */
public class TableField {
    public static final int NOT_NULL = 1;
    public static final int PRIMARY_KEY = 1 << 1;
    public static final int AUTOINCREMENT = 1 << 2;
    public static final int INDEX = 1 << 3;
    public static final int UNIQUE = 1 << 4;

    public enum Typed {
        INTEGER, TEXT, REAL, BLOB
    }

    public final String name;
    public final Typed typed;
    public final int flags;

    public TableField(String name) {
        this(name, Typed.TEXT, 0);
    }

    public TableField(String name, Typed typed) {
        this(name, typed, 0);
    }

    public TableField(String name, int flags) {
        this(name, Typed.TEXT, flags);
    }

    public TableField(String name, Typed typed, int flags) {
        this.name = name;
        this.typed = typed;
        this.flags = flags;
    }

    public boolean has(int flag) {
        return (flags & flag) == flag;
    }

    /** The field's definition inside CREATE TABLE or ALTER TABLE ADD COLUMN. */
    public String definition() {
        StringBuilder sb = new StringBuilder(name).append(' ').append(typed.name());
        if (has(PRIMARY_KEY)) {
            sb.append(" PRIMARY KEY");
            if (has(AUTOINCREMENT)) {
                sb.append(" AUTOINCREMENT");
            }
        }
        if (has(NOT_NULL)) {
            sb.append(" NOT NULL");
        }
        if (has(UNIQUE)) {
            sb.append(" UNIQUE");
        }
        return sb.toString();
    }
}
