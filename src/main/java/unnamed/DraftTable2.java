/*
 * Defines the draft_list table for the database helper's ITable contract: a talk id, a content
 * column and an integer timestamp, created by a single statement and never changed by a schema
 * upgrade.
 */
package unnamed;

import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.TableField;

/**
 * 草稿表
 */
public class DraftTable2 implements ITable {

    public static final String TABLE_NAME = "draft_list";

    public static final Column TALK_ID = Column.create(0, "talk_id");
    public static final Column CONTENT = Column.create(1, "content");
    public static final Column TIMESTAMP = Column.create(2, "timestamp");

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] createTableSQL() {
        // The talk id and timestamp are declared INTEGER, and content takes TableField's default
        // type.
        String createSql = SQLCreator.createTableSQL(
                TABLE_NAME,
                new TableField(TALK_ID.name, TableField.Typed.INTEGER, 1),
                new TableField(CONTENT.name),
                new TableField(TIMESTAMP.name, TableField.Typed.INTEGER));
        return new String[] {
            createSql
        };
    }

    /**
     * Every version yields an empty array, so an upgrade runs no statements for this table.
     */
    @Override
    public String[] alterTableSQL(int version) {
        // no-op...
        return new String[0];
    }

}
