/*
 * A RecyclerView adapter whose items are VideoPage views filled from VideoPageData entries. On
 * bind, the entry's panels are built when no panel is selected or when a refresh is flagged. The
 * panels are then handed to the page, sized to the full display and the earlier selected panel is
 * activated again. screenNum and screenStyle are shared by all bindings, so changing them affects
 * only the items bound after the change.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.videoscreen.contract.VideoPanelDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayPageAdapter2 extends RecyclerView.Adapter<PlayPageAdapter2.ViewHolder> {

    private Context mContext;
    /**
     * The constructor stores the caller's list itself, and a null list gives a count of 0.
     */
    private List<VideoPageData> list = new ArrayList<>();
    private int screenNum = 0;
    private int screenStyle = 0;

    private VideoPanelDelegate mVideoPanelDelegate;

    public PlayPageAdapter2(List<VideoPageData> plist, Context context, VideoPanelDelegate videoPanelDelegate) {
        this.list = plist;
        mContext = context;
        mVideoPanelDelegate = videoPanelDelegate;
    }

    @Override
    public PlayPageAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is built the same way with one view type, and screenStyle is read when the
        // holder is created, not when it is bound.
        VideoPage videoPage = new VideoPage(mContext,2,mVideoPanelDelegate,0,screenStyle);
        PlayPageAdapter2.ViewHolder viewHolder = new PlayPageAdapter2.ViewHolder(videoPage);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PlayPageAdapter2.ViewHolder holder, final int position) {

        holder.bind(position);


    }

    @Override
    public int getItemCount() {
        if(list == null){
            return 0;
        }else {
            return list.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private VideoPage videoPage;

        public ViewHolder(View itemView) {
            super(itemView);
            videoPage = (VideoPage) itemView;


        }

        public void bind(int position) {
            VideoPageData data = list.get(position);
            // The selected panel is read first. If it is null, or if the data needs a refresh,
            // setVideoView rebuilds the panels using screenNum as the active index, and the
            // selection is read again.
            VideoPanel activePanel = data.geSelectPannel();// 保存原先激活位置的实况view
            int activeIndex = screenNum;

            if(activePanel == null) {
                data.setVideoView(
                        mVideoPanelDelegate,
                        activeIndex, screenStyle
                );
                activePanel = data.geSelectPannel();
            }else if(data.isNeedRefresh()){

                data.setVideoView(
                        mVideoPanelDelegate,
                        activeIndex, screenStyle
                );
                // Clearing the flag makes the rebuild happen once, so later binds reuse the panels
                // already built.
                data.setNeedRefresh(false);
                activePanel = data.geSelectPannel();
            }

            CopyOnWriteArrayList<VideoPanel> mVideoPanel = data.getmVideoPanel();

            videoPage.setVideoPanels(mVideoPanel);
            videoPage.setVideoView(mVideoPanelDelegate,screenNum,screenStyle);
            // The panels are sized to the whole display from its metrics, not to the parent view.
            videoPage.moveVideoView(getWinWidth(),getWinHeight());
            // Activation comes last, after the panels have been placed on the page.
            data.switchActiveView(activePanel);


        }

    }

    public int getScreenNum() {
        return screenNum;
    }

    public void setScreenNum(int screenNum) {
        this.screenNum = screenNum;
    }

    /**
     * Returns 0 when there is no context, which gives panels zero width.
     */
    public int getWinWidth() {
        if(mContext == null){
            return 0;
        }
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public int getWinHeight(){
        if(mContext == null){
            return 0;
        }
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

}
