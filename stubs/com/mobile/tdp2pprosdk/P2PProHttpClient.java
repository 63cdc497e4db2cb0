/*
 * Stand-in for the P2P Pro SDK's HTTP client and the P2P Pro server behind it (neither is served).
 * Requests are real OkHttp calls addressed to the server that the app configures
 * (P2PProUtil.init), but an interceptor plays that server, so nothing goes over the network:
 * an endpoint request for a reachable device of the simulated fleet (devicestub.ServiceDevice)
 * gets a relay address on that server, any other gets TD_GETDEVICE_IP_FAILED; invokeService hands
 * the call to the device and returns its answer under "content". Callbacks come on OkHttp's
 * thread; a cancelled call reports nothing useful, as callers check isCanceled().
 */
package com.mobile.tdp2pprosdk;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.google.gson.Gson;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.bean.RelayEndpoint;
import com.mobile.tdp2pprosdk.bean.RequestVodEndpointBean;
import com.mobile.tdp2pprosdk.callback.TDProHttpCallback;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import cloudstub.CloudData;
import devicestub.ServiceDevice;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class P2PProHttpClient {
    private static final String TAG = "P2PProHttpClient";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final String PATH_REALPLAY = "relay/realplay";
    private static final String PATH_TALK = "relay/talk";
    private static final String PATH_VOD = "relay/vod";
    private static final String PATH_INVOKE = "device/invokeService";
    /** Host of requests made before init; the reserved .invalid name never resolves. */
    private static final String UNSET_SERVER = "http://p2ppro.invalid/";
    private static P2PProHttpClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerStandIn()).build();
    private final Gson gson = new Gson();

    public static synchronized P2PProHttpClient getInstance() {
        if (instance == null) {
            instance = new P2PProHttpClient();
        }
        return instance;
    }

    public Call getRealPlayInfoWithDeviceSN(String deviceSN, int channel, int streamType,
                                            TDProHttpCallback<RelayEndpoint> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceSN", deviceSN);
        body.put("channel", channel);
        body.put("streamType", streamType);
        return requestEndpoint(PATH_REALPLAY, gson.toJson(body), callback);
    }

    public Call getTalkInfoWithDeviceSN(String deviceSN, int channel, int streamType, int audioCoder,
                                        int samplesPerSec, TDProHttpCallback<RelayEndpoint> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceSN", deviceSN);
        body.put("channel", channel);
        body.put("streamType", streamType);
        body.put("audioCoder", audioCoder);
        body.put("samplesPerSec", samplesPerSec);
        return requestEndpoint(PATH_TALK, gson.toJson(body), callback);
    }

    public Call getPlaybackInfoWithDeviceSN(RequestVodEndpointBean bean, TDProHttpCallback<RelayEndpoint> callback) {
        return requestEndpoint(PATH_VOD, gson.toJson(bean), callback);
    }

    /**
     * param: {"deviceSN":..., "method":..., "type":..., "channel":..., "params":{...}}.
     */
    public void invokeService(String param, final TDProInvokeServiceCallback callback) {
        newCall(PATH_INVOKE, param).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(new P2PProError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = successBody(response, callback::onError);
                if (body != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    private Call requestEndpoint(String path, String body, final TDProHttpCallback<RelayEndpoint> callback) {
        Call call = newCall(path, body);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(new P2PProError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = successBody(response, callback::onError);
                if (body != null) {
                    callback.onSuccess(gson.fromJson(body, RelayEndpoint.class));
                }
            }
        });
        return call;
    }

    /** The answer's body when its code is 0; otherwise the error goes to onError and this gives null. */
    private static String successBody(Response response, Consumer<P2PProError> onError) {
        String body;
        JSONObject reply;
        try (ResponseBody responseBody = response.body()) {
            body = responseBody.string();
            reply = new JSONObject(body);
        } catch (IOException | JSONException e) {
            onError.accept(new P2PProError(-1, e.getMessage()));
            return null;
        }
        int code = reply.optInt("code", -1);
        if (code != 0) {
            onError.accept(new P2PProError(code, reply.optString("message")));
            return null;
        }
        return body;
    }

    private Call newCall(String path, String body) {
        Request request = new Request.Builder()
                .url(serverUrl().newBuilder().addPathSegments(path).build())
                .post(RequestBody.create(JSON_TYPE, body))
                .build();
        return client.newCall(request);
    }

    /**
     * The server that the app configured, null before init. The app makes the address as
     * "https://" + domain + ":443", and a domain may name its own port (host:port), which then
     * comes first: the last port is the one added to a plain domain, so it is dropped.
     */
    private static HttpUrl configuredServer() {
        String url = P2PProUtil.getServerUrl();
        if (url == null) {
            return null;
        }
        HttpUrl server = HttpUrl.parse(url);
        return server != null || url.lastIndexOf(':') < 0 ? server : HttpUrl.parse(url.substring(0, url.lastIndexOf(':')));
    }

    private static HttpUrl serverUrl() {
        HttpUrl url = configuredServer();
        return url != null ? url : HttpUrl.parse(UNSET_SERVER);
    }

    /** Plays the P2P Pro server: every request is answered here. */
    private static class ServerStandIn implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            }
            String reply = answer(request.url(), buffer.readUtf8());
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(JSON_TYPE, reply))
                    .build();
        }

        private String answer(HttpUrl url, String body) {
            try {
                if (configuredServer() == null) {
                    return error(-1, "P2P Pro SDK not initialised");
                }
                JSONObject request = new JSONObject(body);
                String path = url.encodedPath();
                String deviceSN = request.optString("deviceSN");
                if (path.endsWith(PATH_INVOKE)) {
                    JSONObject content = ServiceDevice.call(deviceSN, request.optInt("channel"),
                            request.optString("method"), request.optJSONObject("params"));
                    return new JSONObject().put("code", 0).put("content", content).toString();
                }
                CloudData.Device device = ServiceDevice.find(deviceSN);
                if (device == null || !device.reachable()) {
                    return error(TDConstants.TDMessageCode.TD_GETDEVICE_IP_FAILED.getValue(),
                            "device " + deviceSN + " not reachable");
                }
                int channel = request.optInt("channel");
                if (channel < 0 || channel >= device.channels) {
                    return error(-1, "device " + deviceSN + " has no channel " + channel);
                }
                String kind = path.substring(path.lastIndexOf('/') + 1);
                String endpoint = "tcp://" + url.host() + ":" + url.port() + "/" + kind + "/" + deviceSN
                        + "/" + channel + "/" + request.optInt("streamType");
                JSONObject relay = new JSONObject().put("errorCode", 0).put("endpoint", endpoint);
                JSONArray params = new JSONArray().put(new JSONObject().put("relay", relay));
                return new JSONObject().put("code", 0).put("params", params).toString();
            } catch (ServiceDevice.ServiceException e) {
                return error(e.code, e.getMessage());
            } catch (JSONException e) {
                return error(-1, e.getMessage());
            }
        }

        private static String error(int code, String message) {
            BCLLog.e(TAG, "error " + code + ": " + message);
            return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
        }
    }
}
