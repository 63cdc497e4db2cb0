package com.mobile.tdp2pprosdk.callback;

import com.mobile.tdp2pprosdk.bean.P2PProError;

/**
 * Result of an invokeService call: the device's JSON reply (its answer under "content"), or the
 * error when the server or the device could not answer. Called on the HTTP client's thread.
 */
public interface TDProInvokeServiceCallback {
    void onSuccess(String response);

    void onError(P2PProError error);
}
