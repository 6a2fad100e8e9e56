/*
 * A RecyclerView holder that stores the item view in its own public field for direct access.
 */
package com.ixmenix.rnlibrary.pojo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public View itemView;

    public CommonViewHolder(View itemView) {
        super(itemView);
        this.itemView=itemView;
    }
}
