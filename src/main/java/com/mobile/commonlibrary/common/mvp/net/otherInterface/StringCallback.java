/*
 * The answer of one OkHttpTool request, delivered on the main thread: onBeforeRequest just before
 * it is sent, then onSuccess with the body text (HTTP 2xx), onError with the HTTP status code
 * (any other status), or onFailure when no answer came (no connection, timeout).
 */
package com.mobile.commonlibrary.common.mvp.net.otherInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public interface StringCallback {

    void onBeforeRequest(Request request);

    void onFailure(Call call, IOException e);

    void onSuccess(Response response, String responseString) throws JSONException;

    void onError(Response response, int errorCode);
}
