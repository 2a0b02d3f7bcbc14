package com.valnetec.base.db;

/**
 * A table column: its position in the table's field order and its name.
 */
public final class Column {
    public final int index;
    public final String name;

    public Column(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public static Column create(int index, String name) {
        return new Column(index, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
