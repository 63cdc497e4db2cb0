/*
 * Each TimeBean is marked in place by prefix match against the current restart time, the labels
 * are shown in a ListView, and the first marked row is checked and scrolled to. A click hands that
 * row's time to the listener set by setOnItemClickListener and closes the dialog. The beans are
 * the caller's own, so their marks stay changed after the dialog is gone.
 */
package com.dranonix.cbprestart.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cbprestart.R;
import com.dranonix.cbprestart.bean.TimeBean;

import java.util.List;

/**
 * 选择每日重启时间的弹窗：列出可选时间（"HH:mm"），当前设置的时间被标记并获得焦点，选中一项后回调并关闭
 */
public class SelectTimeDialog extends Dialog {
    private static final String TAG = "SelectTimeDialog";

    private final List<TimeBean> timeList;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * @param restartTime 当前的重启时间 "HH:mm:ss"，其时分与某项相同时该项被标记
     */
    public SelectTimeDialog(Context context, List<TimeBean> timeList, String restartTime) {
        super(context);
        this.timeList = timeList;
        for (TimeBean bean : timeList) {
            // Prefix match on "HH:mm": a restart time of "08:30:00" marks "08:30" only, and an
            // empty or null restart time clears every mark.
            bean.setSelect(!TextUtils.isEmpty(restartTime) && restartTime.startsWith(bean.getTime()));
        }
        setContentView(R.layout.cbp_dialog_select_time);
        ListView listView = findViewById(R.id.cbp_lv_time);
        listView.setAdapter(new ArrayAdapter<TimeBean>(context, R.layout.cbp_item_select_time, timeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when given and casts the item layout's root to TextView, so
                // that layout's root must be a TextView.
                TextView item = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.cbp_item_select_time, parent, false));
                item.setText(getItem(position).getTime());
                return item;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeBean bean = SelectTimeDialog.this.timeList.get(position);
                BCLLog.i(TAG, "selected time " + bean.getTime());
                // With no listener set, a click only logs and closes the dialog.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.OnItemSelected(bean.getTime());
                }
                dismiss();
            }
        });
        // Stops at the first marked row; with none marked the list opens at the top.
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).isSelect()) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
                break;
            }
        }
    }

    public void setOnItemClickListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        /**
         * @param selectItem 选中的时间 "HH:mm"
         */
        void OnItemSelected(String selectItem);
    }
}
