/*
 * Describes one request to show a view. It holds the target class by name, an optional Bundle of
 * arguments, a request code, a launch mode and a set of bit flags, plus two tags: one naming the
 * view that started it and one naming the view to reveal when it is removed. It is Parcelable so
 * it can travel inside IFrameworkView.SavedState. Only the class name, bundle, request code,
 * launch mode and flag bits are written, so a restored intent has both tags null.
 */
package com.hh.common.base.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BitFlags;

/**
 * 跳转业务控制信息类
 */
public class ViewIntent implements Parcelable {

    /**
     * Each intent holds one launch mode. This class stores the value but never reads it.
     */
    public static final int MODE_STANDARD = 0;
    public static final int MODE_SINGLE_TOP = 1;
    public static final int MODE_SINGLE_TASK = 2;

    /**
     * 只显示自己，跳转的View会被隐藏掉
     */
    public static final int FLAG_ONLY_SHOW_SELF = 1;
    /**
     * 唯一的View
     */
    public static final int FLAG_SINGLE_INSTANCE = 2;
    /**
     * 销毁View的时候是否保存View对应的UI状态
     */
    public static final int FLAG_SAVE_STATE = 4;

    private int launchMode = MODE_STANDARD;
    //the target view class name
    private final String targetClassName;
    /**
     * Null until it is set or created by getBundleOrCreate.
     */
    private Bundle bundle;
    //request code
    private int requestCode;
    //ui标志
    private final BitFlags flags;
    /**
     * 发起跳转的View标志
     */
    private Object viewTag;
    /**
     * 移除后要显示的View的标志
     */
    private Object targetViewTag;

    public ViewIntent(Class<? extends IFrameworkView> targetViewClass, Bundle bundle) {
        this.targetClassName = targetViewClass.getName();
        this.bundle = bundle;
        // Every new intent starts with FLAG_ONLY_SHOW_SELF (1) on. The flags are distinct powers
        // of two that combine, so also adding FLAG_SAVE_STATE (4) gives 5. The request code starts
        // at 0 and the launch mode at MODE_STANDARD.
        this.flags = new BitFlags(FLAG_ONLY_SHOW_SELF);
    }

    public ViewIntent(Class<? extends IFrameworkView> targetViewClass) {
        this(targetViewClass, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: class name, bundle, request
        // code, launch mode, then the flag bits as a long.
        dest.writeString(targetClassName);
        dest.writeBundle(bundle);
        dest.writeInt(requestCode);
        dest.writeInt(launchMode);
        dest.writeLong(this.flags.getBits());
    }

    protected ViewIntent(Parcel in) {
        targetClassName = in.readString();
        // Bundle contents are unmarshalled with this class's class loader.
        bundle = in.readBundle(getClass().getClassLoader());
        requestCode = in.readInt();
        launchMode = in.readInt();
        flags = new BitFlags(in.readLong());
    }

    /**
     * 返回跳转目标 view 的 class
     */
    public Class<? extends IFrameworkView> getTargetClass() {
        Class<? extends IFrameworkView> targetClass = null;
        try {
            // Returns null when the class cannot be loaded, after printing the stack trace.
            targetClass = (Class<? extends IFrameworkView>) Class.forName(targetClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetClass;
    }

    /**
     * 返回target view 对应的类名字
     */
    public String getTargetClassName() {
        return targetClassName;
    }

    /**
     * 给View设置参数
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Bundle getBundleOrCreate() {
        // Creates the bundle lazily, so callers can add arguments without a null check. Later
        // calls return the same bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * 获取请求Code
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 设置请求Code
     *
     * @param requestCode 请求Code
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 获取跳转模式
     */
    public int getLaunchMode() {
        return launchMode;
    }

    /**
     * 设置跳转模式
     *
     * @param launchMode 设置跳转模式
     */
    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }


    /**
     * 获取标记信息
     */
    public BitFlags getFlags() {
        // Returns the live flags object, so changes made through it, as setSaveStateOnDestroy
        // makes, alter this intent directly.
        return flags;
    }


    @Override
    public String toString() {
        // The flags and targetViewTag are left out of this text.
        return "ViewIntent{" +
                "mTargetClazz='" + targetClassName + '\'' +
                ", mBundle=" + bundle +
                ", requestCode=" + requestCode +
                ", launchMode=" + launchMode +
                ", fromViewTag=" + viewTag +
                '}';
    }

    /**
     * 设置该View对应的标记，
     *
     * @param viewTag 该View对应的标记
     */
    public void setViewTag(Object viewTag) {
        this.viewTag = viewTag;
    }

    /**
     * 获取该View对应的标记，
     */
    public Object getViewTag() {
        return viewTag;
    }


    public static final Creator<ViewIntent> CREATOR = new Creator<ViewIntent>() {
        @Override
        public ViewIntent createFromParcel(Parcel source) {
            return new ViewIntent(source);
        }

        @Override
        public ViewIntent[] newArray(int size) {
            return new ViewIntent[size];
        }
    };

    /**
     * Package-private. PageContainer reads it when this intent's page is removed, to find the page
     * to show next.
     */
    Object getTargetViewTag() {
        return targetViewTag;
    }

    /**
     * Set this to the tag of the page that should become visible when this intent's page is
     * removed while FLAG_ONLY_SHOW_SELF is set.
     */
    public void setTargetViewTag(Object targetViewTag) {
        this.targetViewTag = targetViewTag;
    }
}
