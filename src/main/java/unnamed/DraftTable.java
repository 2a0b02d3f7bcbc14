/*
 * Describes the draft_list table, which holds a talk id, a content column and an integer
 * timestamp, with Column indexes 0 to 2 in the same order as the create statement. No upgrade
 * steps are defined, so alterTableSQL returns an empty array for every old version.
 */
package unnamed;

import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.TableField;

public class DraftTable implements ITable {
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
        return new String[]{
                SQLCreator.createTableSQL(TABLE_NAME,
                        new TableField[]{new TableField(TALK_ID.name, TableField.Typed.INTEGER, 1),
                                new TableField(CONTENT.name),
                                new TableField(TIMESTAMP.name, TableField.Typed.INTEGER)})
        };
    }

    @Override
    public String[] alterTableSQL(int oldVersion) {
        return new String[0];
    }

}
