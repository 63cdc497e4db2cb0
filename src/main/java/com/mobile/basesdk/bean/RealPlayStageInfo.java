package com.mobile.basesdk.bean;

/**
 * 实时预览加载进度的阶段: the progress bar climbs up to upperLimitValue in at most maxAddCount
 * steps while the stage lasts. Travels in a message Bundle (an enum is Serializable).
 */
public enum RealPlayStageInfo {
    TEST_STAGE_INFO(40, 20),//连接设备
    STAGE_STATE_BUFFERING(95, 60);//缓冲

    private final int upperLimitValue;
    private final int maxAddCount;

    RealPlayStageInfo(int upperLimitValue, int maxAddCount) {
        this.upperLimitValue = upperLimitValue;
        this.maxAddCount = maxAddCount;
    }

    public int getUpperLimitValue() {
        return upperLimitValue;
    }

    public int getMaxAddCount() {
        return maxAddCount;
    }
}
