package com.mobile.tdp2pprosdk.bean;

import java.util.List;

/**
 * Reply of an endpoint request (live view, talk, playback or download): one entry per requested
 * stream, each holding the relay that carries it. errorCode 0 means the relay accepted the
 * stream; endpoint is the relay address handed to the native player.
 */
public class RelayEndpoint {
    private List<RelayEndpointParam> params;

    public List<RelayEndpointParam> getParams() {
        return params;
    }

    public static class RelayEndpointParam {
        private Relay relay;

        public Relay getRelay() {
            return relay;
        }
    }

    public static class Relay {
        private int errorCode;
        private String endpoint;

        public int getErrorCode() {
            return errorCode;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }
}
