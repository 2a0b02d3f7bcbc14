package com.privetix.dynamicdetail.entity;

/**
 * One row of a dynamic's detail list: its view type (the presenter's numbers, such as 0 the author
 * and content, 5 the recommended videos, 6 the comments' head, 10 a comment, 12 a gap) and its data.
 */
public class DynamicDetailDelegateData<T> {
    public int viewType;
    public T data;

    public DynamicDetailDelegateData(int viewType, T data) {
        this.viewType = viewType;
        this.data = data;
    }
}
