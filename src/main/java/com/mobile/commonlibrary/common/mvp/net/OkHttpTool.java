/*
 * The app's one HTTP client (okhttp3). doPost sends a POST with the given headers: the body is
 * the JSON text when one is given, otherwise the form parameters; the answer reaches the
 * StringCallback on the main thread. downloadFile saves a URL's body to a local file. Requests
 * carry the caller's tag, so they can be told apart in the client's queue.
 */
package com.mobile.commonlibrary.common.mvp.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.DownloadCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpTool {

    private static final String TAG = "OkHttpTool";

    /**
     * Media type of the JSON body; doPost uses it only when a body string is given.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile makes the double-checked creation in getInstance hand other threads only a fully
     * built object.
     */
    private static volatile OkHttpTool instance;

    private final OkHttpClient client;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread. doPost uses it to
     * deliver every StringCallback result there, since OkHttp calls back on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 服务器证书信息（由SDK按区域域名取得）
     */
    private CertInfo certInfo;

    public static OkHttpTool getInstance() {
        if (instance == null) {
            synchronized (OkHttpTool.class) {
                if (instance == null) {
                    instance = new OkHttpTool();
                }
            }
        }
        return instance;
    }

    private OkHttpTool() {
        // One client serves all requests, so they share its connections and threads. A call fails
        // if connecting takes over 15 s, or if a read or write stalls for over 30 s.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 设置证书
     */
    public void setCertInfo(CertInfo certInfo) {
        this.certInfo = certInfo;
    }

    /**
     * POST请求
     *
     * @param url        地址
     * @param params     表单参数（body为空时使用）
     * @param body       JSON请求体，为空时发送表单参数
     * @param headers    请求头
     * @param callback   结果回调（主线程）
     * @param requestTag 请求标识
     */
    public void doPost(String url, Map<String, String> params, String body, Map<String, String> headers,
                       final StringCallback callback, Object requestTag) {
        RequestBody requestBody;
        // A non-empty body wins and params are then ignored. A null or empty body falls back to a
        // form body, which has no fields when params is null.
        if (!TextUtils.isEmpty(body)) {
            requestBody = RequestBody.create(JSON_TYPE, body);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null key or value are left out of the form instead of being
                    // sent.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            requestBody = form.build();
        }
        // The tag lets a caller pick out this call by the object it passed, among the client's
        // queued or running calls.
        Request.Builder builder = new Request.Builder().url(url).post(requestBody).tag(requestTag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header replaces any earlier value of the same name, so each map key yields
                    // exactly one header.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        final Request request = builder.build();
        // Runs synchronously on the caller's thread before the call is queued, and gets the final
        // request with its headers.
        if (callback != null) {
            callback.onBeforeRequest(request);
        }
        BCLLog.d(TAG, "doPost url:" + url);
        // enqueue returns at once; OkHttp runs the call on its dispatcher threads and then calls
        // one of the two methods below.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                BCLLog.e(TAG, "doPost onFailure url:" + url + " e:" + e.getMessage());
                // The failure is logged even when there is no callback to tell.
                if (callback == null) {
                    return;
                }
                // Posting to mainHandler moves the callback onto the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String text;
                try {
                    // The whole body is read here on the network thread, so the main thread never
                    // waits on I/O; a missing body gives empty text.
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    // A body that breaks off while reading goes through the same failure path, so
                    // the caller gets onFailure rather than onSuccess with partial text.
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // The response is closed before posting. The runnable then reads only the status,
                // which stays available after close.
                response.close();
                if (callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccessful means a status from 200 to 299; a 404, for example, goes to
                        // onError with errorCode 404.
                        if (response.isSuccessful()) {
                            try {
                                // onSuccess may throw, for example a JSONException while parsing;
                                // it is caught and logged here so it does not escape into the main
                                // looper.
                                callback.onSuccess(response, text);
                            } catch (Exception e) {
                                BCLLog.e(TAG, "doPost onSuccess error url:" + url + " e:" + e.getMessage());
                            }
                        } else {
                            callback.onError(response, response.code());
                        }
                    }
                });
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url      地址
     * @param savePath 保存路径
     * @param callback 结果回调（下载线程）
     */
    public void downloadFile(String url, final String savePath, final DownloadCallback callback) {
        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. That is
            // reported through onFailure on the caller's thread, and nothing is sent.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
            return;
        }
        // Unlike in doPost, results here are not posted to the main thread; both callbacks run on
        // OkHttp's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is a failure with text such as "http 404", and no file is
                    // opened.
                    if (!response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onFailure("http " + response.code());
                        }
                        return;
                    }
                    File file = new File(savePath);
                    File parent = file.getParentFile();
                    // Missing parent folders are created first so that FileOutputStream can open
                    // the file.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    // An existing file at savePath is overwritten from its start.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // The body is copied in 8 KB chunks, so a large file is never held in
                        // memory all at once.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // Closed in finally so both streams are released even when a read or write
                        // throws; the IOException still reaches the catch below.
                        out.close();
                        in.close();
                    }
                    // onSuccess runs only after the whole body is written and the file is closed.
                    if (callback != null) {
                        callback.onSuccess(file.getPath());
                    }
                } catch (IOException e) {
                    // A read or write error is reported with its message; whatever bytes were
                    // already written stay in the file at savePath.
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                } finally {
                    // Closing the response in finally releases the connection on every path,
                    // including the early return for a bad status.
                    response.close();
                }
            }
        });
    }
}
