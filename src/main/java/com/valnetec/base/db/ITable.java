package com.valnetec.base.db;

/**
 * A table of an AbstractDatabase: its name, the statements that create it and those that bring it
 * to a given database version.
 */
public interface ITable {
    String tableName();

    String[] createTableSQL();

    String[] alterTableSQL(int version);
}
