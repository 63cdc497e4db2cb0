package com.mobile.tdp2pprosdk.bean;

/**
 * Body of a recorded-video endpoint request. Times are epoch seconds; type 0 asks for a playback
 * endpoint and 1 for a download endpoint. Sent as JSON, so the field names are the wire names.
 */
public class RequestVodEndpointBean {
    private String deviceSN;
    private int channel;
    private int streamType;
    private long startTime;
    private long endTime;
    private long seekTime;
    private int recordType;
    private int type;

    public static RequestVodEndpointBean createRequestBeanByTimeInfo(String deviceSN, int channel,
                                                                     int streamType, long startTime,
                                                                     long endTime, long seekTime,
                                                                     int recordType, int type) {
        RequestVodEndpointBean bean = new RequestVodEndpointBean();
        bean.deviceSN = deviceSN;
        bean.channel = channel;
        bean.streamType = streamType;
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.seekTime = seekTime;
        bean.recordType = recordType;
        bean.type = type;
        return bean;
    }
}
