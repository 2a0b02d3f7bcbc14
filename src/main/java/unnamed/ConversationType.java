/*
 * Extensible enumeration of conversation kinds keyed by an int, where each instance registers
 * itself in a shared SparseArray when constructed; from maps stored ints back to instances and
 * toInfoArray builds one MessageTable per registered kind.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

public class ConversationType {
    /**
     * Must stay declared before the constants below: static fields initialize in order, and the
     * constructors of UNKNOWN, SINGLE and GROUP write into this array.
     */
    private static final SparseArray<ConversationType> instances = new SparseArray<>();
    public static final ConversationType UNKNOWN = create(0,"message_unknown");
    public static final ConversationType SINGLE = create(1,"message_single");
    public static final ConversationType GROUP = create(2,"message_group");

    private final int value;
    private final String name;

    public static ConversationType create(int value, String name){
        return new ConversationType(value,name);
    }

    /**
     * 构建MessageTable 的分表表名
     * @param ordinal 类型对应的 ordinal
     * @param name 类型名称，将会定义分表的表名
     */
    private ConversationType(int ordinal, String name){
        this.value = ordinal;
        if(TextUtils.isEmpty(name)){
            throw new IllegalArgumentException("table name can not be null!");
        }
        this.name = name.trim();
        // Redefining a value with the same trimmed name passes equals and replaces the stored
        // instance; the same value with another name throws, e.g. create(1,"x") after SINGLE.
        final ConversationType other = instances.get(ordinal);
        if(other != null && !other.equals(this)){
            throw new IllegalStateException("the ordinal already defined! ordinal = "
                    +ordinal +",tableName = "+name);
        }
        instances.put(ordinal,this);
    }

    @Override
    public boolean equals(Object o) {
        if(o == this){
            return true;
        }
        if(o instanceof ConversationType){
            ConversationType other = (ConversationType)o;
            return value == other.value && name.equals(other.name);
        }
        return false;
    }

    public final int getValue() {
        return value;
    }

    public final String getName() {
        return name;
    }

    public final static ConversationType from(int value){
        ConversationType type = instances.get(value);
        // Values never registered, e.g. 7, resolve to UNKNOWN instead of null.
        return type == null ? UNKNOWN : type;
    }

    public static final MessageTable[] toInfoArray(){
        MessageTable[] tables = new MessageTable[instances.size()];
        // SparseArray iterates in ascending key order, so tables come out by value: UNKNOWN,
        // SINGLE, GROUP, then any later kinds.
        for(int i = 0;i < instances.size(); i++){
            tables[i] = new MessageTable(instances.valueAt(i));
        }
        return tables;
    }
}
