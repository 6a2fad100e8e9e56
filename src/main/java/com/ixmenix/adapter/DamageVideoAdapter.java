/*
 * Shows up to selectMax videos in a grid, each cell with a frame thumbnail and a delete button.
 * While there are fewer than selectMax videos, one trailing add cell is shown as well. Taps are
 * reported through OnItemClickListener as item clicks, deletes or add clicks. The adapter never
 * edits its list itself, so the screen changes the list and calls setDatas again. With the default
 * selectMax of 1, an empty list shows only the add cell and one video shows only that video.
 */
package com.ixmenix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.pojo.VideoEntity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.utils.MediaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表：每个视频一格（首帧缩略图和删除），不足 selectMax 个时最后一格是添加
 */
public class DamageVideoAdapter extends RecyclerView.Adapter<DamageVideoAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount works before setDatas. setDatas keeps the given list itself,
     * not a copy.
     */
    private List<VideoEntity> list = new ArrayList<>();
    private int selectMax = 1;
    private OnItemClickListener onItemClickListener;

    public DamageVideoAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<VideoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: selectMax 3 with 2 videos gives 3 cells, the last being add. With 3 videos it
        // gives 3 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_damage_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the position just past the list can be the add cell, and that position exists only
        // when getItemCount added it.
        boolean isAdd = position == list.size();
        holder.tvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        holder.tvDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (isAdd) {
            // Clears any thumbnail a recycled holder kept from a video cell.
            holder.ivVideo.setImageDrawable(null);
        } else {
            VideoEntity video = list.get(position);
            // The local file is preferred so a freshly picked video shows without the server;
            // otherwise the url is used.
            String source = TextUtils.isEmpty(video.getLocalPath()) ? video.getUrl() : video.getLocalPath();
            MediaUtil.loadVideoScreenshot(context, source, holder.ivVideo, 1000000);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) return;
                // Compares the position at click time, not the bound one, so a holder that was
                // moved or reused reports the right cell.
                if (holder.getAdapterPosition() == list.size()) {
                    onItemClickListener.onAddPicClick();
                } else {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteItem(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Looks up the three views once per holder so binding doesn't search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVideo;
        TextView tvAdd;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivVideo = itemView.findViewById(R.id.iv_video);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDeleteItem(int position);

        void onAddPicClick();
    }
}
