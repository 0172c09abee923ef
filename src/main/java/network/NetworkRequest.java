/*
 * Sends one JSON POST through NetworkClient and turns the reply into a NotificationEvent that is
 * posted on the main thread. start calls execute, which prefixes AppConfig.getBaseUrl() to url
 * and, in the callback, derives the response notification name from the request class name, parses
 * the body with fastjson and chooses between an error, a failure-code and a typed success
 * response. Results leave through the static deliverResponse, which calls dispatchResult to hand
 * the event to EventBus via BackgroundTaskRunner. The retry counters are bumped by handle302 and
 * handleError before re-running execute, but both retry gates return false.
 */
package network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.galvilio.skiphappy.center.network.ICAFBaseNetworkRequest;
import com.galvilio.skiphappy.center.network.ICAFCenterNetworkResponse;
import com.galvilio.skiphappy.center.network.ICAFResponse;
import com.galvilio.skiphappy.libs.common.ICAFError;

import app.common.BackgroundTaskRunner;
import app.common.ZipUtils2;
import app.manager2.AppConfig;
import app.network3.NetworkClient;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import com.galvilio.norleRix.utils.LogUtil;

import notification.EventBus;
import notification.NotificationEvent;

public class NetworkRequest {

    public int retry302Count = 0;
    public int errorRetryCount = 0;
    public ICAFBaseNetworkRequest request;
    public String url;
    public Map params;
    public HashMap headers;
    public HashMap fileParams;
    public static final String TAG = "d";

    public NetworkRequest(ICAFBaseNetworkRequest request, String url, Map params, HashMap headers, HashMap fileParams) {
        this.request = request;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.fileParams = fileParams;
    }

    /**
     * Gate read by canRetry302; with false, a reply whose code is "302" falls through to the
     * non-"0" failure branch of execute.
     */
    public final boolean isRetry302Allowed() {
        //不允许302
        return false;
    }

    /**
     * Gate read by canRetryError; with false, a transport error is delivered as an error
     * notification rather than re-executing.
     */
    public final boolean isErrorRetryAllowed() {
        return false;
    }

    /**
     * Re-sends the same url, params and headers by calling execute again; the counter is logged
     * before it is incremented, so the first retry logs 0.
     */
    public final void handle302() {
        LogUtil.e("NETWORK", TAG, "handle302 times" + retry302Count);
        retry302Count++;
        execute();
    }

    public final void handleError() {
        LogUtil.e("NETWORK", TAG, "handleError times" + errorRetryCount);
        errorRetryCount++;
        execute();
    }

    public void start() {
        execute();
    }

    public final void execute() {
        // The base URL is read on every execution, so each retry uses AppConfig's current base
        // URL.
        String WarpRequestURL = AppConfig.getBaseUrl() + url;
        NetworkClient.getInstance().postJson(WarpRequestURL, params, headers, fileParams, new NetworkClient.ResultCallback() {
            @Override
            public void onSuccess(Object o, ICAFError error) {
                // With a null result body stays null; the parsing below then fails and the catch
                // delivers an empty ICAFResponse carrying the exception.
                String body = null;
                if (o != null) {
                    body = (String) o;
                }
                // Maps the request class name to its response class name, e.g. com.x.LoginRequest
                // becomes com.x.LoginResponse, and every "request" segment becomes "response";
                // this name is both the notification key and the type resolved by
                // ZipUtils2.getGsonType.
                String notificationNameResponse = getRequest(NetworkRequest.this).getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");

                if (error != null) {
                    if (canRetryError(NetworkRequest.this)) {
                        retryError(NetworkRequest.this);
                        return;
                    }
                    String message = error.getMessage();
                    if (message != null) {
                        if (message.contains("Unable to resolve host")) {

                        }
                    }
                    // Transport failures deliver an empty ICAFResponse with the ICAFError
                    // attached, so listeners must check the error rather than the payload.
                    ICAFResponse icafResponse = new ICAFResponse();
                    Throwable cause = error.getCause();
                    if (cause instanceof ConnectException) {

                    }
                    if (cause instanceof SocketException) {

                    }
                    NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, icafResponse, error);
                    deliverResponse(NetworkRequest.this, responseNotification);
                } else {
                    try {
                        JSONObject jsonObject = JSON.parseObject(body);
                        String resultCode = jsonObject.getString("code");
                        // getString returns the code as text whether the JSON holds a number or a
                        // string, so "302" and "0" match either form.
                        if ("302".equals(resultCode)) {
                            if (canRetry302(NetworkRequest.this)) {
                                retry302(NetworkRequest.this);
                                return;
                            }
                        }
                        // Any code other than "0" is a failure: the JSON is bound to a plain
                        // ICAFResponse, its message replaced via NetworkingCenter.getErrorMessage
                        // and its data set to an empty ICAFCenterNetworkResponse. A missing or
                        // non-numeric code makes Integer.parseInt throw, and the catch turns that
                        // into an error notification.
                        if (!"0".equals(resultCode)) {
                            ICAFResponse icafResponse = JSON.toJavaObject(jsonObject, ICAFResponse.class);
                            icafResponse.setMsg(NetworkingCenter.getErrorMessage(Integer.parseInt(resultCode)));
                            icafResponse.setData(new ICAFCenterNetworkResponse());
                            NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, icafResponse, error);
                            deliverResponse(NetworkRequest.this, responseNotification);
                        } else {
                            // Success path: builds the generic type ICAFResponse<T>, T being the
                            // response class resolved from the notification name, so fastjson
                            // fills data with an instance of that class.
                            Type type = TypeToken.getParameterized(ICAFResponse.class, ZipUtils2.getGsonType(notificationNameResponse)).getType();
                            ICAFResponse icafResponse = JSON.parseObject(body, type);
                            // If parsing yields null, nothing is delivered and listeners get no
                            // notification for this request.
                            if (icafResponse != null) {
                                NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, icafResponse, error);
                                deliverResponse(NetworkRequest.this, responseNotification);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing is reported with an empty response and the
                        // exception wrapped by ICAFError.createWithError, so every reached path
                        // still notifies listeners.
                        ICAFResponse response = new ICAFResponse();
                        NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, response, ICAFError.createWithError(e));
                        deliverResponse(NetworkRequest.this, responseNotification);
                        LogUtil.e("NETWORK", getTag(), "postInside() Error" + e.getMessage());
                    }
                }
            }
        });
    }

    public final void dispatchResult(final NotificationEvent notificationEvent) {
        // 网络请求回调，在这里将其回调复用到主线程
        BackgroundTaskRunner.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(notificationEvent);
            }
        });
    }

    /**
     * Static forwarders used from the anonymous callback in execute with NetworkRequest.this; each
     * only calls the matching instance member.
     */
    public static ICAFBaseNetworkRequest getRequest(NetworkRequest networkRequest) {
        return networkRequest.request;
    }

    public static boolean canRetryError(NetworkRequest networkRequest) {
        return networkRequest.isErrorRetryAllowed();
    }

    public static boolean canRetry302(NetworkRequest networkRequest) {
        return networkRequest.isRetry302Allowed();
    }

    public static void retryError(NetworkRequest networkRequest) {
        networkRequest.handleError();
    }

    public static void retry302(NetworkRequest networkRequest) {
        networkRequest.handle302();
    }

    public static void deliverResponse(NetworkRequest networkRequest, NotificationEvent notificationEvent) {
        networkRequest.dispatchResult(notificationEvent);
    }

    public static String getTag() {
        return TAG;
    }
}
