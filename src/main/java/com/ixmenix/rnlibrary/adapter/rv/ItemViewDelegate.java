/*
 * One row type for a list: its layout, which items it takes, and how to bind them.
 */
package com.ixmenix.rnlibrary.adapter.rv;

import com.ixmenix.rnlibrary.pojo.CommonViewHolder;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int postion);

    void convert(CommonViewHolder holder, T t, int position);
}
