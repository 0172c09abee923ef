/*
 * A lazily created singleton that registers itself on EventBus for a list of notification names;
 * each incoming event carries an ICAFBaseNetworkRequest whose declared fields are copied by
 * reflection into a parameter map. The request's apiMethod string selects the transport: POST is
 * delegated to a new NetworkRequest, while FORM, Upload and DOWNLOAD call NetworkClient directly
 * and build the reply here. Replies are named by swapping Request for Response in the request's
 * class name and are handed to postResponse, which posts them on the main looper. The headers map
 * is cleared at the start of every notification, extraParams only on the external-host path.
 */
package network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.galvilio.skiphappy.base.ICAFJson;
import com.galvilio.skiphappy.center.network.ICAFBaseNetworkRequest;
import com.galvilio.skiphappy.center.network.ICAFCenterNetworkResponse;
import com.galvilio.skiphappy.center.network.ICAFResponse;
import com.galvilio.skiphappy.libs.common.ICAFError;

import app.common.ZipUtils2;
import app.manager2.AppConfig;
import app.network3.NetworkClient;
import app.ui.util.DebugLog;

import okhttp3.ResponseBody;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.galvilio.norleRix.utils.LogUtil;

import notification.EventBus;
import notification.NotificationEvent;
import notification.NotificationObserver;

/**
 * Turns request notifications into HTTP calls and posts the responses back as notifications.
 */
public class NetworkingCenter implements NotificationObserver {

    public final String tag = "ICAFNetworkingCenter";
    /**
     * volatile so the double-checked locking in getInstance cannot publish a partly constructed
     * object to another thread.
     */
    public static volatile NetworkingCenter instance;

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static NetworkingCenter getInstance() {
        if (instance == null) {
            synchronized (NetworkingCenter.class) {
                if (instance == null) {
                    instance = new NetworkingCenter();
                }
            }
        }
        return instance;
    }


    /**
     * Shared by all notifications and passed by reference to NetworkClient and NetworkRequest
     * rather than copied here.
     */
    public final HashMap headers = new HashMap();
    public final HashMap extraParams = new HashMap();
    public final HashMap pendingRequests = new HashMap();
    /**
     * Bound to the main looper, so Runnables posted by postResponse run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkingCenter() {

    }

    /**
     * Each name registered here routes its events to onReceiveNotification; a request posted under
     * an unregistered name reaches no HTTP call from this class.
     */
    public void registerObservers(List<String> notificationIdentifiers) {
        for (String key : notificationIdentifiers) {
            EventBus.getInstance().register(key, NetworkingCenter.this);
        }
    }

    public final void clearMap(HashMap requests){
        requests.clear();
    }

    public final void prepareHeaders(HashMap requests,ICAFBaseNetworkRequest request){

    }


    @Override
    public void onReceiveNotification(final String notificationName, NotificationEvent event) {
        DebugLog.i(tag, "onReceiveNotification " + notificationName);
        LogUtil.i(tag, tag, "onReceiveNotification " + notificationName);
        // Returns early when the static singleton has not been created, for example if this object
        // was built with new rather than getInstance.
        if (instance == null) {
            return;
        }
        // The payload must be an ICAFBaseNetworkRequest; any other type throws ClassCastException
        // here.
        final ICAFBaseNetworkRequest request = (ICAFBaseNetworkRequest) event.payload;
        clearMap(headers);
        prepareHeaders(extraParams,request);
        // The notification name is treated as a class name; parameters are collected only when it
        // resolves to an ICAFBaseNetworkRequest subtype, otherwise parameterDict stays empty.
        Class requestClass = ZipUtils2.loadClass(notificationName);
        String WarpRequestURL;
        String savePathLocal;
        Map parameterDict = new HashMap();

        if (requestClass != null && ICAFBaseNetworkRequest.class.isAssignableFrom(requestClass)) {
            // getDeclaredFields covers only the concrete class's own fields, private and static
            // ones included, not those of superclasses; e.g. fields userId and page give the map
            // {userId=..., page=...}.
            Field[] declaredFields = request.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object value = ZipUtils2.getFieldValue(field, request);
                parameterDict.put(field.getName(), value);
            }
        }

        // The base URL is prefixed by default; the branch below replaces the result with the raw
        // apiUrl for the external host.
        WarpRequestURL = AppConfig.getBaseUrl() + request.apiUrl;
        savePathLocal = request.savePathLocal;
        // When the composed URL contains the hard-coded external API host, the request goes to
        // apiUrl unchanged, both shared maps are emptied, and headers are rebuilt from each
        // key/value pair in request.extData.
        if (WarpRequestURL.contains("https://api.fitbit.com")) {
            WarpRequestURL = request.apiUrl;
            headers.clear();
            extraParams.clear();
            if (request.extData != null) {
                Iterator<Map.Entry<String, String>> iterator = request.extData.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    headers.put(next.getKey(), next.getValue());
                }
            }
        }

        // A switch on a String uses equals, so the method name is case-sensitive: "post" or "Form"
        // fall to default, sending nothing and posting no response; a null apiMethod throws
        // NullPointerException.
        switch (request.apiMethod) {
            case "GET":
                LogUtil.i(tag, tag, "onReceiveNotification  :GET2");
                NetworkClient.getInstance().get(WarpRequestURL, parameterDict, headers, extraParams, new NetworkClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object response, ICAFError error) {

                    }
                });
                break;
            case "POST":
                LogUtil.i(tag, tag, "onReceiveNotification  :POST3");
                // POST passes apiUrl rather than WarpRequestURL because NetworkRequest.execute
                // adds the base URL itself, and its reply is posted through
                // NetworkRequest.dispatchResult instead of postResponse.
                new NetworkRequest(request, request.apiUrl, parameterDict, headers, extraParams).start();

                break;
            case "FORM":
                LogUtil.i(tag, tag, "onReceiveNotification  :POST3");
                NetworkClient.getInstance().postForm(WarpRequestURL, parameterDict, headers, extraParams, new NetworkClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o, ICAFError error) {
                        // Same Request-to-Response renaming as in NetworkRequest; the result is
                        // later loaded with Class.forName, so it must name a real class.
                        String notificationNameResponse = request.getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");

                        if (error != null) {
                            // Transport errors deliver an empty ICAFResponse with the error
                            // attached.
                            ICAFResponse icafResponse = new ICAFResponse();
                            Throwable cause = error.getCause();
                            if (cause instanceof ConnectException) {

                            }
                            NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, icafResponse, error);
                            postResponse(responseNotification);
                        } else {
                            // On this path the callback result is cast to an okhttp Response,
                            // unlike the String bodies of the POST and Upload paths.
                            Response responseData = null;
                            ResponseBody body = null;
                            String responseDetailStr = null;
                            if (o != null) {
                                responseData = (Response) o;
                                body = responseData.getBody();
                            }
                            // A read failure posts a response whose msg is the IOException message
                            // and then returns without parsing.
                            try {
                                responseDetailStr = body.readString();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ICAFResponse readErrorResponse = new ICAFResponse();
                                readErrorResponse.setMsg(e.getMessage());
                                postResponse(NotificationEvent.create(notificationNameResponse, readErrorResponse, error));
                                return;
                            }

                            try {
                                // data first gets a fresh instance of the response class, so
                                // listeners see a non-null object even for an empty body;
                                // newInstance needs an accessible no-argument constructor.
                                ICAFResponse icafResponse = new ICAFResponse<>();
                                Class<?> class1 = Class.forName(notificationNameResponse);
                                icafResponse.setData(class1.newInstance());
                                // The HTTP status becomes the code: 200 maps to "0", the success
                                // code used elsewhere, and any other status keeps its number, e.g.
                                // 404 becomes "404".
                                if (responseData.getCode() != 200) {
                                    icafResponse.setCode(String.valueOf(responseData.getCode()));
                                } else {
                                    icafResponse.setCode("0");
                                }

                                // A non-empty body replaces data with the object parsed into the
                                // response class type, even when the status was not 200.
                                if (!TextUtils.isEmpty(responseDetailStr)) {
                                    Type tempType = ZipUtils2.getGsonType(notificationNameResponse);
                                    Object o1 = ICAFJson.typeToObject(responseDetailStr, tempType);

                                    icafResponse.setData(o1);
                                }
                                NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, icafResponse, error);
                                postResponse(responseNotification);
                            } catch (Exception e) {
                                LogUtil.e(tag, tag, "%s", e.getMessage());
                                DebugLog.e(tag, " -----" + e.getMessage());
                                ICAFResponse failedResponse = new ICAFResponse();
                                failedResponse.setMsg(e.getMessage());
                                postResponse(NotificationEvent.create(notificationNameResponse, failedResponse, error));
                            }

                        }
                    }
                });
                break;
            case "Upload":
                LogUtil.i(tag, tag, "onReceiveNotification  :Upload1");
                // Upload takes the file location from a request field named path; when no such
                // field was collected, filePath is null.
                String filePath = (String) parameterDict.get("path");
                NetworkClient.getInstance().uploadFile(WarpRequestURL, filePath, headers, extraParams, new NetworkClient.UploadCallback() {
                    @Override
                    public void onSuccess(Object o, ICAFError icafError) {
                        // The upload result is JSON text and goes through the same code checks as
                        // the POST path in NetworkRequest.
                        String body = (String) o;
                        String notificationNameResponse = request.getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");
                        if (icafError != null) {
                            ICAFResponse response = new ICAFResponse();
                            NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, response, icafError);
                            postResponse(responseNotification);
                        } else {
                            try {
                                JSONObject jsonObject = JSON.parseObject(body);
                                String resultCode = jsonObject.getString("code");
                                // Non-"0" codes get their message from getErrorMessage and an
                                // empty ICAFCenterNetworkResponse as data; a missing code makes
                                // parseInt throw into the catch below.
                                if (!"0".equals(resultCode)) {
                                    ICAFResponse icafResponse = JSON.toJavaObject(jsonObject, ICAFResponse.class);
                                    icafResponse.setMsg(getErrorMessage(Integer.parseInt(resultCode)));
                                    icafResponse.setData(new ICAFCenterNetworkResponse());
                                    NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, icafResponse, icafError);
                                    postResponse(responseNotification);
                                } else {
                                    // Success builds ICAFResponse<T> with T resolved from the
                                    // response class name, so data is parsed as that class.
                                    Type type = TypeToken.getParameterized(ICAFResponse.class, ZipUtils2.getGsonType(notificationNameResponse)).getType();
                                    ICAFResponse icafResponse = JSON.parseObject(body, type);
                                    if (icafResponse != null) {
                                        NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, icafResponse, icafError);
                                        postResponse(responseNotification);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.e(tag, tag, "", e.getMessage());
                                DebugLog.e(tag, " -----" + e.getMessage());
                                ICAFResponse failedResponse = new ICAFResponse();
                                failedResponse.setMsg(e.getMessage());
                                postResponse(NotificationEvent.create(notificationNameResponse, failedResponse, icafError));
                            }

                        }
                    }

                    @Override
                    public void onProgress(double percent, int totalSize, int currentUploadSize) {
                        // Upload progress is only logged and never forwarded to listeners.
                        LogUtil.e("onUploadProgressCallback", "onUploadProgressCallback", "percent " + percent + " totalSize:" + totalSize + " currentUploadSize: " + currentUploadSize);
                    }
                });


                break;
            case "DOWNLOAD":
                LogUtil.i(tag, tag, "onReceiveNotification :DOWNLOAD");
                // DOWNLOAD uses apiUrl as given, without the base-URL prefix, saves to
                // savePathLocal, and sends neither parameterDict nor extraParams.
                String url = request.apiUrl;
                NetworkClient.getInstance().downloadFile(url, savePathLocal, headers, new NetworkClient.StringCallback() {
                    @Override
                    public void onProgress(double percent, int totalSize, int currentDownloadSize) {

                    }

                    @Override
                    public void onSuccess(String response, ICAFError error) {
                        String notificationNameResponse = request.getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");

                        ICAFResponse res = new ICAFResponse();

                        if (error != null) {
                            Throwable cause = error.getCause();
                            if (cause instanceof ConnectException) {
                            }

                        }
                        // Success is judged only by a non-empty callback string: "0" when present,
                        // otherwise "404", and any error still travels in the event alongside that
                        // code.
                        res.setCode(!TextUtils.isEmpty(response) ? "0" : "404");
                        NotificationEvent responseNotification = NotificationEvent.create(notificationNameResponse, res, error);

                        postResponse(responseNotification);
                    }
                });

                break;

            default:

                break;
        }

    }

    /**
     * post response NotificationEvent
     *
     * @param notificationEvent
     */
    public final void postResponse(final NotificationEvent notificationEvent) {
        // 网络请求回调，在这里将其回调复用到主线程
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(notificationEvent);
            }
        });
    }


    public static String getErrorMessage(int value) {
        String msg = "";
        return msg;
    }
}
