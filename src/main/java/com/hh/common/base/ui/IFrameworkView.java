/*
 * Defines the contract for window-like views: lifecycle callbacks, navigation and result passing,
 * translucency and visibility queries, and state saving. It also provides the SavedState type that
 * carries a view's ViewIntent through a save and restore.
 */
package com.hh.common.base.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import unnamed.ViewDelegate;

public interface IFrameworkView {
    /**
     * FrameworkView.NO_REQUEST_CODE2 repeats this value.
     */
    int NO_REQUEST_CODE = -1;

    /**
     * Extends View.BaseSavedState, so the framework's view state is kept as the parent state and
     * only viewIntent is added on top of it.
     */
    class SavedState extends View.BaseSavedState implements Parcelable {
        public ViewIntent viewIntent;


        public SavedState(Parcelable superState) {
            super(superState);
        }

        protected SavedState(Parcel in) {
            super(in);
            // viewIntent is read after the parent state, in the same order writeToParcel writes
            // it. A change to one method needs the same change in the other.
            viewIntent = in.readParcelable(getClass().getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // A null viewIntent is allowed: Parcel.writeParcelable writes a null marker, and it
            // reads back as null.
            out.writeParcelable(viewIntent, flags);
        }

        /**
         * Required by the Parcelable contract; the framework uses it to rebuild a SavedState from
         * a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    void onDestroy();

    ViewDelegate getViewDelegate();


    /**
     * 销毁窗口
     */
    void finishView();

    /**
     * 获取当前ViewIntent
     */
    @NonNull
    ViewIntent getViewIntent();

    /**
     * 创建完View的时候回调
     */
    void onViewCreated(@Nullable Bundle savedInstanceState);

    /**
     * view继续响应用户UI(Activity对应onResume)
     */
    void onResume();

    /**
     * view中断响应用户UI(Activity对应onPause)
     */
    void onPause();

    /**
     * ViewIntent 改变时回调
     *
     * @param intent 参数
     */
    void onNewIntent(ViewIntent intent);

    /**
     * 返回结果回调
     */
    void onViewResult(int requestCode, int resultCode, Bundle data);

    /**
     * 跳转页面
     *
     * @param clazz 目标 view
     */
    void navigateTo(Class<? extends IFrameworkView> clazz);

    /**
     * 传递结果回调
     */
    void dispatchResult(int resultCode, Bundle data);

    /**
     * 当前 view 是否是透明的(Activity )。
     * true：底下的 view 显示出来
     * false:底下的 View 不显示出来
     */
    boolean isTranslucent();

    /**
     * 获取当前显示的 view
     */
    View getTopVisibleView();

    /**
     * 当前 view 是否添加到 window
     */
    boolean isAttachedToWindow();


    /**
     * 从 state 中恢复数据
     */
    void onRestoreInstanceState(Parcelable state);

    /**
     * 保存当前 view 的数据
     */
    Parcelable onSaveInstanceState();
}
