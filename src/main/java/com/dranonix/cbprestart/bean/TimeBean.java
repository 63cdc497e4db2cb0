/*
 * A fixed time label with a mutable selection flag; SelectTimeDialog sets the flag from the
 * current restart time and reads both.
 */
package com.dranonix.cbprestart.bean;

/**
 * 可选重启时间的一项：time 为 "HH:mm"，isSelect 表示是否为当前设置的时间
 */
public class TimeBean {

    private String time;
    private boolean isSelect;

    public TimeBean(String time, boolean isSelect) {
        this.time = time;
        this.isSelect = isSelect;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
