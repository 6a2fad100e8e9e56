package com.ixmenix.rnlibrary.adapter.rv;

/**
 * Each delegate has one layout; isForViewType picks the delegate for a given item and position.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int postion);

    void convert(RNViewHolder holder, T t, int position);
}
