package com.mobile.tdp2pprosdk.callback;

import com.mobile.tdp2pprosdk.bean.P2PProError;

/**
 * Result of a P2P Pro server request whose reply is parsed into T. Called on the HTTP client's
 * thread.
 */
public interface TDProHttpCallback<T> {
    void onSuccess(T result);

    void onError(P2PProError error);
}
