package com.mobile.tdalisdk;

import java.util.Map;

/**
 * Body of a PanelDevice.invokeService call: the device (iotId), the service identifier (for
 * example ptz_Control or sys_SetLivePassword) and its arguments. Serialised with fastjson (through
 * the getters) or Gson (through the fields), so both use the wire names.
 */
public class InvokeServiceParam {
    private String iotId;
    private String identifier;
    private Map<String, Object> args;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public void setArgs(Map<String, Object> args) {
        this.args = args;
    }
}
