/*
 * Two-way lookup between message type numbers and message classes, kept as two maps that are
 * changed together under the instance lock. A class that was never registered maps to UNKNOWN
 * (-1), and a type that was never registered gives null.
 */
package unnamed;

import android.util.SparseArray;

import im.coco.room.sdk.message.CocoMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageTypeRegistry implements MessageConstants.MessageTypes {
    private final SparseArray<Class<? extends CocoMessage>> classByType;
    private final Map<Class<? extends CocoMessage>, Integer> typeByClass;

    public MessageTypeRegistry() {
        classByType = new SparseArray();
        typeByClass = new HashMap();
    }

    public synchronized void clear() {
        this.classByType.clear();
        this.typeByClass.clear();
    }

    public Class<? extends CocoMessage> getMessageClass(int type) {
        Class clazz;
        synchronized (this) {
            clazz = (Class<? extends CocoMessage>) this.classByType.get(type);
        }
        return clazz;
    }


    public int getMessageType(Class<? extends CocoMessage> modelClass) {
        int value;
        synchronized (this) {
            Integer oValue = this.typeByClass.get(modelClass);
            if (oValue == null) {
                value = UNKNOWN;
            } else {
                value = oValue;
            }
        }
        return value;
    }

    /**
     * A null class is ignored. Registering one class under two types makes typeByClass return the
     * later type, while classByType maps both types to that class.
     */
    public synchronized void register(int type, Class<? extends CocoMessage> modelClass) {
        if (modelClass != null) {
            this.classByType.put(type, modelClass);
            this.typeByClass.put(modelClass, type);
        }
    }
}
