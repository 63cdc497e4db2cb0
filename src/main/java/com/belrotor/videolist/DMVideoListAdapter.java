/*
 * Feeds a TV-style horizontal grid with one fixed-size card per VideoUiObj, sizing every card once
 * from the cached TV screen size and centring it vertically in the grid. Binding fills in the
 * name, the cover, a device-type badge and a state overlay. The overlay is chosen from the host's
 * connection status and, for online battery devices, a soft-shutdown check. A touch click or a
 * DPAD-center/Enter press reaches the caller through OnItemClickListener. Focus changes go to
 * OnVideoListFocusListener and also drive the border highlight and the scale animation. Register
 * the focus listener before the grid creates holders, since each holder copies it when built; the
 * click listener is read at click time.
 */
package com.belrotor.videolist;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.mvp.modle.VideoUiObj;
import com.belrotor.videolist.view.CustomHorizontalGridView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.devicemodule.R;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class DMVideoListAdapter extends RecyclerView.Adapter<DMVideoListAdapter.VideoViewHolder> {

    /**
     * Fraction of the cached screen size given to each card; on a 1920x1080 screen, width is
     * (int)(1920*0.5375)=1032 and height is (int)(1080*0.5375)=580.
     */
    private static final float dimensionSize = 0.5375f;
    CustomHorizontalGridView mRecyclerView;
    Context context;
    // 数据
    List<VideoUiObj> videoUiObjList;
    boolean isScreenRatio16_9;
    int width;
    int height;
    OnItemClickListener onItemClickListener;
    OnVideoListFocusListener onVideoListFocusListener;

    /**
     * The list is kept by reference, so later changes to it show after a notify call. Card size is
     * computed once here from ScreenUtils' cached TV dimensions and does not follow later changes
     * to them.
     */
    public DMVideoListAdapter(CustomHorizontalGridView recyclerView, List<VideoUiObj> videoList) {
        if (recyclerView == null) {
            return;
        }

        mRecyclerView = recyclerView;
        context = recyclerView.getContext();
        videoUiObjList = videoList;

        isScreenRatio16_9 = ScreenUtils.isScreenRatio16_9(context);
        BCLLog.e("DMVideoListAdapter", "isScreenRatio16_9:" + isScreenRatio16_9);

        int screenWidth = ScreenUtils.cacheTVScreenWidth;
        int screenHeight = ScreenUtils.cacheTVScreenHeight;

        width = (int) (screenWidth * dimensionSize);
        height = (int) (screenHeight * dimensionSize);
        BCLLog.e("DMVideoListAdapter", "video item view= width:" + width + ",height:" + height);
    }

    /**
     * Only holders created after this call receive the listener, because each holder keeps its own
     * copy.
     */
    public void setOnFocusItemChangeListener(OnVideoListFocusListener onVideoListFocusListener) {
        this.onVideoListFocusListener = onVideoListFocusListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view, onVideoListFocusListener);
        // The card height adds 105 to the computed height; with the 1080p example it becomes
        // 580+105=685.
        setLayoutParams(view, width, height + (15 + 80 + 10));
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // A null entry returns early, leaving the recycled holder's views and listeners as they
        // were.
        final VideoUiObj data = videoUiObjList.get(position);
        if (data == null) {
            return;
        }

        holder.tvName.setText(data.getName());
        String coverPath = getCoverFirstFromPath();
        GlideUtils.loadRoundConnerImage(context, coverPath, R.drawable.dm_default_cover, holder.ivCover, 7);

        // Type 0 entries carry a Host whose device type and connection status decide the badge and
        // overlay; any other type is drawn with the non-NVR badge and always as online.
        if (data.getType() == 0) {
            Host host = data.getHost();
            if (host != null) {
                // Only the NetVideoServer device type gets the NVR badge with a channel count.
                setIPCOrNVR(host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue(), data, holder);

                // Connect status 1 counts as online; any other value shows the offline overlay.
                if (host.getConnectStatus() == 1) {
                    // 在线
                    if (isShutDown(host.getStrId())) {
                        // 软关机
                        setOnlineShutDown(holder);
                    } else {
                        // 真在线
                        setOnline(holder);
                    }
                } else {
                    // 离线
                    setOffline(holder);
                }
            }
        } else {
            setIPCOrNVR(false, data, holder);
            setOnline(holder);
        }

        // Consumes only the ACTION_DOWN of DPAD-center or Enter, so one press fires one callback;
        // the matching ACTION_UP and all other keys fall through to normal handling.
        holder.clItemVideo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (view.hasFocus()) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (onItemClickListener != null && event.getRepeatCount() == 0) {
                                onItemClickListener.onclick(data, position);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Touch and key selection share one callback with the data and position captured at bind
        // time.
        holder.clItemVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onclick(data, position);
                }
            }
        });
    }

    /**
     * 第一张图片路径
     */
    private String getCoverFirstFromPath() {
        return null;
    }

    /**
     * 设置通道数量
     */
    private void setIPCOrNVR(boolean isNVR, VideoUiObj videoUiObj, VideoViewHolder holder) {
        // NVR cards show the channel count and a fully opaque badge; other cards hide the count
        // and draw the IPC badge at alpha 80 of 255.
        if (isNVR) {
            holder.tvChannelNum.setVisibility(View.VISIBLE);
            int num = videoUiObj.getChannelNum();
            holder.tvChannelNum.setText(BCLStringUtils.getString(R.string.dm_device_item_number, num));
            GlideUtils.loadImage(context, R.drawable.dm_video_bottom_nvr, holder.ivCoverBottom);
            holder.ivCoverBottom.setImageAlpha(255);
        } else {
            holder.tvChannelNum.setVisibility(View.GONE);
            GlideUtils.loadImage(context, R.drawable.dm_video_bottom_ipc, holder.ivCoverBottom);
            holder.ivCoverBottom.setImageAlpha(80);
        }
    }

    /**
     * 设备上线
     */
    private void setOnline(VideoViewHolder holder) {
        // Each state setter sets the visibility of all three overlay views, so switching state
        // replaces whatever a recycled holder showed before.
        holder.ivPlayBtn.setVisibility(View.VISIBLE);
        holder.ivState.setVisibility(View.GONE);
        holder.tvState.setVisibility(View.GONE);
    }

    /**
     * 设备离线
     */
    private void setOffline(VideoViewHolder holder) {
        holder.ivPlayBtn.setVisibility(View.GONE);
        holder.ivState.setVisibility(View.VISIBLE);
        holder.tvState.setVisibility(View.VISIBLE);
        holder.ivState.setImageResource(R.drawable.dm_device_offline);
        holder.tvState.setText(R.string.dm_device_offline);
    }

    /**
     * 设置软关机背景和隐藏视频播放按钮
     */
    private void setOnlineShutDown(VideoViewHolder holder) {
        holder.ivPlayBtn.setVisibility(View.GONE);
        holder.ivState.setVisibility(View.VISIBLE);
        holder.tvState.setVisibility(View.VISIBLE);
        holder.ivState.setImageResource(R.drawable.dm_device_shutdown);
        holder.tvState.setText(R.string.dm_device_shutdown);
    }

    /**
     * 判断是否是软关机
     */
    public boolean isShutDown(String deviceID) {
        // Looks the host up again by id in TDDataSDK instead of using the bound Host, and returns
        // false whenever the host or its TDEasyDevice is missing.
        Host host = TDDataSDK.getInstance().getHostById(deviceID);
        if (host == null) {
            return false;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            return false;
        }

        // Only devices reporting both battery and battery-level support are checked; for them, a
        // work state of 2 counts as soft shutdown.
        if (tdEasyDevice.isSupportBatteryLevel() && tdEasyDevice.isSupportBattery()) {
            return tdEasyDevice.getDeviceWorkState() == 2;
        }
        return false;
    }

    public void setLayoutParams(View view, int width, int height) {
        // The cast holds because inflation was given the RecyclerView as parent, which produces
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        // Splits the grid's leftover height evenly into top and bottom margins; a grid measured at
        // 885 with a 685 card gives 100 each.
        params.topMargin = params.bottomMargin = (mRecyclerView.getMeasuredHeight() - params.height) / 2;
        view.setLayoutParams(params);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return videoUiObjList.size();
    }

    public interface OnItemClickListener {
        /**
         * Receives the bound item and its adapter position from both click and key selection.
         */
        void onclick(VideoUiObj videoRspInfo, int position);
    }

    public interface OnVideoListFocusListener {
        /**
         * Position is the holder's layout position at the moment focus changes.
         */
        void onFocusChange(int position, boolean hasFocus);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivCover;
        AppCompatImageView ivCoverMask;
        AppCompatImageView ivCoverBottom;
        AppCompatImageView viewBorder;    // 边的颜色
        TextView tvName;
        TextView tvChannelNum;
        AppCompatImageView ivState;
        TextView tvState;
        AppCompatImageView ivPlayBtn;
        ConstraintLayout clItemVideo;

        /**
         * Both animations use fill-after, so a focused card stays scaled up until the scale-down
         * runs on focus loss.
         */
        private final Animation scaleUpAnimation, scaleDownAnimation;

        OnVideoListFocusListener onVideoListFocusListener;

        public VideoViewHolder(View itemView, OnVideoListFocusListener onVideoListFocusListener) {
            super(itemView);
            this.onVideoListFocusListener = onVideoListFocusListener;

            clItemVideo = itemView.findViewById(R.id.cl_item_video);
            viewBorder = itemView.findViewById(R.id.iv_cover_border);
            tvName = itemView.findViewById(R.id.tv_name);
            tvChannelNum = itemView.findViewById(R.id.tv_channel_num);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivCoverMask = itemView.findViewById(R.id.iv_cover_mask);
            ivCoverBottom = itemView.findViewById(R.id.iv_cover_bottom);
            ivState = itemView.findViewById(R.id.tv_device_state_img);
            tvState = itemView.findViewById(R.id.tv_device_state_txt);
            ivPlayBtn = itemView.findViewById(R.id.iv_play);
            scaleUpAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.scale_up);
            scaleUpAnimation.setFillAfter(true);
            scaleDownAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.scale_down);
            scaleDownAnimation.setFillAfter(true);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    BCLLog.d("focus_pos", "onFocusChange hasFocus:" + hasFocus);
                    // Read at event time, so it reflects the card's current place rather than its
                    // index at bind time.
                    final int position = getLayoutPosition();
                    if (VideoViewHolder.this.onVideoListFocusListener != null) {
                        VideoViewHolder.this.onVideoListFocusListener.onFocusChange(position, hasFocus);
                    }
                    if (hasFocus) {
                        // 有焦点
                        mRecyclerView.handleClickEvent(position);
                        viewBorder.setBackgroundResource(R.drawable.dm_video_selected_bg);
                        v.startAnimation(scaleUpAnimation);
                    } else {
                        // Resource 0 clears the border background.
                        viewBorder.setBackgroundResource(0);
                        v.startAnimation(scaleDownAnimation);
                    }
                }
            });
        }
    }
}
