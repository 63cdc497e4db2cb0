/*
 * Sends an analytics event through the StatisticManager singleton. A null event or null context is
 * logged as an error and dropped, so the manager never gets a missing argument.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class YouMengUtil {

    //统计API
    public static void onEvent(Context context, Event event) {
        if (null == event) {
            BCLLog.e("onEvent event is null");
            return;
        }

        if (null == context) {
            BCLLog.e("onEvent context is null");
            return;
        }

        // ViewMap.param packs the event's single key and value into the parameter argument, and
        // the call sends it under the event's id.
        StatisticManager.getInstance().onEvent(context, event.eventId, ViewMap.param(event.eventKey, event.eventValue));
    }
}
