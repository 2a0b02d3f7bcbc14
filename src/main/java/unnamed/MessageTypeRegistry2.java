/*
 * Keeps a two-way mapping between the integer stored in the database for a message type and its
 * CocoMessage class. Every method locks the instance, so lookups and registration can come from
 * different threads.
 */
package unnamed;

import android.util.SparseArray;

import im.coco.sdk.message.CocoMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能简述 消息注册与缓存管理
 * </p>
 *
 */
public class MessageTypeRegistry2 implements Constants.MessageTypes {

    /**
     * Both maps change together under the same lock, and clear empties both.
     */
    private final SparseArray<Class<? extends CocoMessage>> typeById = new SparseArray<Class<? extends CocoMessage>>();
    private final Map<Class<? extends CocoMessage>, Integer> idByType = new HashMap<Class<? extends CocoMessage>, Integer>();

    /**
     * 清除消息类型缓存
     */
    public synchronized void clear() {
        typeById.clear();
        idByType.clear();
    }

    /**
     * 根据记录的Id得到消息类型
     *
     * @param recordId 数据库类型存储的值
     * @return 如果未注册，则为{@code null}
     */
    public Class<? extends CocoMessage> getTypeById(int recordId) {
        synchronized (this) {
            return typeById.get(recordId);
        }
    }

    /**
     * 根据消息类型，得到注册的数据库存储Id
     *
     * @param type 注册的Class
     * @return 如果{@code type}未注册，则-1
     */
    public int getIdByType(Class<? extends CocoMessage> type) {
        synchronized (this) {
            final Integer value = idByType.get(type);
            return value == null ? -1 : value.intValue();
        }
    }

    /**
     * 注册本地类型
     *
     * @param type 为null时忽略
     * @param recordId 类型存储在数据库中的值
     */
    public synchronized void register(int recordId, Class<? extends CocoMessage> type) {
        if (type != null) {
            // Registering one class under a second id keeps both ids in typeById, but idByType
            // holds only the latest id. Registering a new class under an existing id leaves the
            // old class's reverse entry in place.
            typeById.put(recordId, type);
            idByType.put(type, recordId);
        }
    }
}
