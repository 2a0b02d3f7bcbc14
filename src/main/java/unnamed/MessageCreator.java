/*
 * Parcelable creator that rebuilds messages of one fixed class from a Parcel by reflection,
 * calling that class's constructor that takes a Parcel. Arrays are created with that same class as
 * their component type, so a creator for a subclass produces arrays of that subclass. Every
 * reflection failure is rethrown as UnsupportedOperationException naming the class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import im.coco.room.sdk.message.CocoMessage;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class MessageCreator<T extends CocoMessage> implements Parcelable.Creator {
    public static final String TAG = "MessageCreator";
    /**
     * Set once in the constructor; it is declared as a raw Class so the reflection results can be
     * cast to T.
     */
    private Class messageClass;

    public MessageCreator(Class<T> tClass) {
        this.messageClass = tClass;
    }

    private static <T> T instantiate(Class<T> tClass) throws InstantiationException, IllegalAccessException {
        return tClass.newInstance();
    }

    @Override
    public T createFromParcel(Parcel source) {
        return readMessage(source);
    }

    @Override
    public T[] newArray(int size) {
        return newMessageArray(size);
    }

    /**
     * getConstructor only finds public constructors, so each message class needs a public
     * constructor taking a Parcel. An exception thrown inside that constructor arrives wrapped in
     * InvocationTargetException and is rethrown here, so the method either returns an instance or
     * throws.
     */
    public T readMessage(Parcel source) {
        T t = null;
        try {
            Constructor<T> constructor = (Constructor<T>) messageClass.getConstructor(Parcel.class);
            t = constructor.newInstance(source);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("MessageCreator createFromParcel(),please check Parcel params constructor! NoSuchMethodException," + e.getMessage() + ",mClazz = " + messageClass);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("MessageCreator createFromParcel(), please check Parcel params constructor! IllegalAccessException," + e.getMessage() + ",mClazz = " + messageClass);
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("MessageCreator createFromParcel(), please check Parcel params constructor! InstantiationException," + e.getMessage() + ",mClazz = " + messageClass);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("MessageCreator createFromParcel(), please check Parcel params constructor! InvocationTargetException," + e.getMessage() + ",mClazz = " + messageClass);
        }
        return t;
    }

    public T[] newMessageArray(int size) {
        // Array.newInstance builds an array whose element type is messageClass, which is why the
        // unchecked cast to T[] holds.
        return (T[]) Array.newInstance(messageClass, size);
    }
}
