/*
 * Serves as the Parcelable.Creator for CocoMessage subclasses. Given the concrete class at
 * construction, it rebuilds messages by reflectively calling that class's constructor that takes a
 * Parcel, and it makes arrays typed to that class. createFromParcel and newArray hand straight off
 * to newMessage and newMessageArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import im.coco.sdk.message.CocoMessage;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

/**
 * for {@link CocoMessage} creator...
 */
public class ParcelableMessageCreator<T extends CocoMessage> implements Parcelable.Creator {

    public static final String TAG = "MessageCreator";

    /**
     * A raw Class, so the unchecked casts to T rely on the constructor having received a Class<T>.
     */
    private Class messageClass;

    @Override
    @SuppressWarnings("unchecked")
    public Object createFromParcel(Parcel source) {
        return newMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageArray(size);
    }

    /**
     * 构造方法
     * 
     * @param messageClass
     */
    public ParcelableMessageCreator(Class<T> messageClass) {
        this.messageClass = messageClass;
    }

    private static <T> T newInstance2(Class<T> classType) throws InstantiationException,
            IllegalAccessException {
        return classType.newInstance();
    }

    /**
     * 还原对象
     * 
     * @param parcel
     */
    @SuppressWarnings("unchecked")
    public T newMessage(Parcel parcel) {
        // Requires a public constructor taking exactly one Parcel, since getConstructor finds only
        // public ones. Every reflective failure, including the constructor itself throwing,
        // becomes an UnsupportedOperationException naming the class, so a missing constructor
        // shows up when a message is unparcelled, not when the creator is built.
        try {
            return (T)messageClass.getConstructor(Parcel.class).newInstance(parcel);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException(
                    TAG
                            + " createFromParcel(),please check Parcel params constructor! NoSuchMethodException,"
                            + e.getMessage() + ",mClazz = " + messageClass);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException(
                    TAG
                            + " createFromParcel(), please check Parcel params constructor! IllegalAccessException,"
                            + e.getMessage() + ",mClazz = " + messageClass);
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException(
                    TAG
                            + " createFromParcel(), please check Parcel params constructor! InstantiationException,"
                            + e.getMessage() + ",mClazz = " + messageClass);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException(
                    TAG
                            + " createFromParcel(), please check Parcel params constructor! InvocationTargetException,"
                            + e.getMessage() + ",mClazz = " + messageClass);
        }

    }

    /**
     * 返回对数组对象
     * 
     * @param size
     */
    @SuppressWarnings("unchecked")
    public T[] newMessageArray(int size) {
        // Array.newInstance creates an array whose runtime type is the message class, so the cast
        // to T[] holds; Java doesn't allow new T[size] for a type parameter.
        return (T[])Array.newInstance(messageClass, size);
    }
}
