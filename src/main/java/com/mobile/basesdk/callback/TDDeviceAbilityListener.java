package com.mobile.basesdk.callback;

/**
 * 设备能力的存取, supplied by the app so that the SDK keeps abilities in the app's store.
 */
public interface TDDeviceAbilityListener {
    /**
     * @return the store's result code
     */
    int saveDeviceAbility(String deviceId, String ability, int state);

    /**
     * @return the stored state, -1 when none is stored
     */
    int getDeviceAbility(String deviceId, String ability);

    void multiAddOrUpdateDeviceAbility(String deviceId, String abilitys);

    void multiAddOrUpdateChannelsAbility(String channelsAbilityJson);
}
