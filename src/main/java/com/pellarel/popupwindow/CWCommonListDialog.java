/*
 * Shows a centered popup with an optional title and a vertical grid of Channel rows, and reports
 * the chosen row to a delegate before closing. Callers chain setItemList, setTitleText and
 * setDelegate before showing, because initPopupContent reads those fields once to fill the views
 * and build the adapter. After the popup is shown, doAfterShow moves focus into the grid. A pick
 * then arrives either through the adapter's click listener or through dispatchKeyEvent handling
 * the center and Enter keys.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.adapter.CWCommonListAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.pellarel.R;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

/**
 * 功能：默认的二级菜单
 */
public class CWCommonListDialog extends CenterPopupView implements View.OnClickListener {

    private List<Channel> channels;

    private CWCommonListDialogDelegate delegate;

    private VerticalGridView popupRecyclerView;

    private Context mContext;

    private String title;

    private TextView popupTitle;

    /**
     * Adapter position whose row gets focus in doAfterShow. It stays 0 in this class, so the first
     * row is the one focused.
     */
    private int lastFocusedPosition = 0;

    public CWCommonListDialog setItemList(List<Channel> channels) {
        this.channels = channels;
        return this;
    }

    public CWCommonListDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CWCommonListDialog setDelegate(CWCommonListDialogDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public CWCommonListDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_common_list_dialog;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        popupTitle = findViewById(R.id.popup_title);
        popupRecyclerView = findViewById(R.id.popup_recycler_view);

        if (!TextUtils.isEmpty(title)) {
            popupTitle.setText(title);
        }

        // A negative spacing pulls rows 30 pixels closer together, so neighbouring rows overlap.
        popupRecyclerView.setVerticalSpacing(-30);

        CWCommonListAdapter adapter = new CWCommonListAdapter(channels, new CWCommonListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Channel channel) {
                if (delegate != null) {
                    delegate.onItemClick(channel);
                }

                // The popup closes after a row click even when no delegate is set.
                dismiss();
            }
        });

        popupRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();

        // Skipped for a null or empty list, where there is no row to focus.
        if (channels != null && !channels.isEmpty()) {
            popupRecyclerView.findViewHolderForAdapterPosition(lastFocusedPosition).itemView.requestFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every center and Enter key event is consumed, so these keys never reach the row views.
        // The choice comes from the grid's selected position instead, and on this path the popup
        // closes only when a delegate received the channel.
        int keyCode = event.getKeyCode();

        // 处理DPAD_CENTER和ENTER按键
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupRecyclerView != null && popupRecyclerView.hasFocus()) {
                int selectedPosition = popupRecyclerView.getSelectedPosition();
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    CWCommonListAdapter adapter = (CWCommonListAdapter) popupRecyclerView.getAdapter();
                    if (adapter != null) {
                        Channel selectedChannel = adapter.getChannelAtPosition(selectedPosition);
                        if (selectedChannel != null && delegate != null) {
                            delegate.onItemClick(selectedChannel);
                            dismiss();
                        }
                    }
                }
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any focus still held by a row once the popup leaves the window.
        if (popupRecyclerView != null) {
            popupRecyclerView.clearFocus();
        }
    }

    public interface CWCommonListDialogDelegate {

        void onItemClick(Channel channel);

    }
}
