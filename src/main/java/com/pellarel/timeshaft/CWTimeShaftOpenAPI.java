/*
 * What the playback screen asks of its time bar: draw a day's record files, follow the playing
 * time, take focus, and report key moves to a delegate.
 */
package com.pellarel.timeshaft;

import com.mobile.basesdk.bean.TDHardPlayFile;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public interface CWTimeShaftOpenAPI {

    void refreshTimeShaft(List<TDHardPlayFile> fileList, Calendar calendar);

    void setControlEnable(boolean enable);

    void cleanTimeShaft();

    void updateTimeZone(TimeZone timeZone, boolean oldTimeZone);

    void updatePlayTime(Calendar calendar);

    void setDelegate(CWTimeShaftDelegate delegate);

    void viewRequestFocus();
}
