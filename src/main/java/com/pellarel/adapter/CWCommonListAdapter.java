/*
 * Shows a list of Channel captions in a RecyclerView, one inflated item_channel row per entry, and
 * reports a tapped caption back to the caller through OnItemClickListener. The adapter keeps the
 * list reference it was given, so later changes to that list are what rows and clicks see. The
 * null checks let a missing list show as an empty list.
 */
package com.pellarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pellarel.R;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class CWCommonListAdapter extends RecyclerView.Adapter<CWCommonListAdapter.ViewHolder> {
    private List<Channel> channels;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Channel channel);
    }

    public CWCommonListAdapter(List<Channel> channels, OnItemClickListener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (null == channels) {
            BCLLog.e("channels == null");
            return;
        }
        // position comes from RecyclerView and stays within 0..getItemCount()-1, so no range check
        // is needed here.
        Channel channel = channels.get(position);
        holder.bind(channel);
    }

    @Override
    public int getItemCount() {
        if (null == channels) {
            BCLLog.e("channels == null");
            return 0;
        }
        return channels.size();
    }

    /**
     * Bounds-checked lookup: returns null for a null list or for a position outside 0..size-1. For
     * example, position 3 on a 3-item list gives null rather than an exception.
     */
    public Channel getChannelAtPosition(int position) {
        if (null == channels) {
            BCLLog.e("channels == null");
            return null;
        }
        if (position >= 0 && position < channels.size()) {
            return channels.get(position);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private TextView channelName;

        public ViewHolder(View itemView) {
            super(itemView);
            channelName = itemView.findViewById(R.id.channel_name);
            // Click and focus listeners sit on the caption TextView rather than the whole row, so
            // the focus background below covers only that view.
            channelName.setOnClickListener(this);
            channelName.setOnFocusChangeListener(this);
        }
        public void bind(Channel channel) {
            if (null == channel) {
                BCLLog.e("channel == null");
                return;
            }
            channelName.setText(channel.getStrCaption());
        }

        @Override
        public void onClick(View view) {
            if (null == channels) {
                BCLLog.e("channels == null");
                return;
            }

            // 确保使用 getAdapterPosition() 获取最新的点击位置
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // getAdapterPosition() is read at click time, so the channel matches the row's
                // current place in the list and not the place it was bound at.
                listener.onItemClick(channels.get(position));
            }
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 处理焦点变化，设置对应的背景
            if (hasFocus) {
                // 设置焦点背景
                v.setBackgroundResource(R.drawable.cw_gradient_bg);
            } else {
                // 清除焦点背景
                v.setBackground(null);
            }
        }
    }
}
