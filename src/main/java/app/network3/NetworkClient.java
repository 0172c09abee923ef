/*
 * Issues HTTP calls asynchronously through a singleton. get, postForm, postJson and uploadFile
 * each build an OkHttp Request from a path, a header map and a body. Each then passes the extra
 * param map through addHeaders on a URL builder, rebuilds the request with the resulting URL and
 * enqueues it on the client shared by HttpClientHolder. downloadFile instead builds its own client
 * with an HttpLoggingInterceptor and streams the body to a file. Results reach callers through
 * callbacks that run on OkHttp's dispatcher threads, and failures arrive through onSuccess with a
 * null result and an ICAFError.
 */
package app.network3;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.galvilio.skiphappy.libs.common.ICAFError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.logging.HttpLoggingInterceptor;

import app.ui.util.DebugLog;
import com.galvilio.norleRix.utils.LogUtil;

public class NetworkClient {
  /**
   * getInstance reads and writes this field only inside its synchronized block.
   */
  public static NetworkClient instance = null;
  public static final Integer lock = 1;

  public static NetworkClient getInstance(){
    // Every call takes the lock, even after the instance exists.
    synchronized (lock){
      if (instance == null) {
        instance = new NetworkClient();
      }
      return instance;
    }
  }



  /**
   * 文件下载
   * @param url           请求地址
   * @param filePath      文件路径
   * @param callback 下载回调
   */
  public void downloadFile(String url, String filePath, Map<String, String> params, final StringCallback callback){
    // HEADERS level logs request and response lines and headers through LogUtil, never the
    // downloaded bytes.
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      @Override
      public void log(String str) {
        LogUtil.log("Common", "ICAFNetworking", str);
      }
    }).setLevel(HttpLoggingInterceptor.Level.HEADERS);
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(url);
    // params must not be null; each entry is sent as a request header, not as a query parameter.
    for (String key: params.keySet()){
      String value = params.get(key);
      requestBuilder.addHeader(key, value);
    }
    requestBuilder.get();
    Request request = requestBuilder.build();
    // A fresh client is built for each download, so the shared client's configured timeouts and
    // LoggingInterceptor do not apply here.
    OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build();
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null){
          callback.onSuccess(null, ICAFError.createWithError(e));
        }
      }

      @Override
      public void onResponse(Call call, Response response) {
        InputStream is = null;
        byte[] buf = new byte[1024 *100];
        int len = 0;
        FileOutputStream fos = null;
        // 下载文件的保存路径
        String newFilePath = filePath;
        try {
          // contentLength is -1 when the server sends no length; that case is finished by the
          // check after the loop instead of the one inside it.
          long total = response.body().contentLength();
          is = response.body().byteStream();
          fos = new FileOutputStream(newFilePath);
          try {
            int sum = 0;
            while ((len = is.read(buf)) != -1) {
              sum += len;
              fos.write(buf, 0, len);
              if (callback != null){
                // Example: with total 204800 and one full 102400-byte read, progress is 50.0 and
                // current is 102400. sum is an int, so counts above 2147483647 bytes wrap.
                callback.onProgress((sum * 1.0 / total * 100), (int)sum, (int)total);
                // Once the known length has been written, success is reported and the file is
                // closed; finally closes it again, which has no further effect on a
                // FileOutputStream.
                if (total > 0 && sum >= total){
                  callback.onSuccess(filePath, null);
                  fos.close();
                }
              }
            }
            // Only an unknown or zero length reports success here; if a known-length stream ends
            // before total, neither branch reports success.
            if (callback != null && total <= 0){
              callback.onSuccess(filePath, null);
            }
          } catch ( Exception e){
            // Read or write errors, including any thrown by the callback, are reported as an
            // ICAFError with a null result.
            if (callback != null){
              callback.onSuccess(null, ICAFError.createWithError(e));
            }
          }finally {
            try {
              fos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
            try {
              is.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        } catch (FileNotFoundException e) {
          // If the target file cannot be opened, the response body is closed and the callback
          // receives the error.
          e.printStackTrace();
          response.body().close();
          if (callback != null){
            callback.onSuccess(null, ICAFError.createWithError(e));
          }
        }
      }
    });
  }
 

  public void postForm(String path, Map<String, String> params, Map<String, String> headers,
                       HashMap<String, String> param, ResultCallback callback){
    // Each params entry becomes one form field, added in the map's iteration order.
    FormBody.Builder builder = new FormBody.Builder();
    for (Map.Entry<String, String> entry: params.entrySet()){
      builder.add(entry.getKey(), entry.getValue());
    }
    FormBody formParams = builder.build();
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(path);
    for (String key: headers.keySet()){
      String vale = headers.get(key);
      // Unlike get, postJson and uploadFile, header entries with a null value are skipped here.
      if (vale != null) {
        requestBuilder.addHeader(key, vale);
      }
    }
    requestBuilder.post(formParams);

    Request request = requestBuilder.build();

    // The param map is applied to a builder of the request's URL, and the request is rebuilt with
    // the result, keeping its method, headers and body.
    HttpUrl.Builder urlBuilder = request.url().newBuilder();
    addHeaders(urlBuilder, param);
    HttpUrl url = urlBuilder.build();
    request = request.newBuilder().url(url).build();

    HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) {
        if (callback != null) {
          // The raw Response is handed over unread, leaving the callback to read and close its
          // body.
          callback.onSuccess(response, null);
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null) {
          DebugLog.warn("onFailure ", e.getMessage());
          callback.onSuccess(null, ICAFError.createWithError(e));
        }
      }
    });
  }

  public void get(String path, Map<String, Object> params, Map<String, String> headers,
                    HashMap<String, String> param, ResultCallback callback){
    StringBuilder urlPathBuilder = new StringBuilder();
    urlPathBuilder.append(path);
    // Example: path /user with params {id=7} becomes /user?id=7&; values are appended through
    // String.valueOf, and the trailing & remains.
    if (params != null && params.size() > 0) {
      if (path.indexOf('?') == -1){
        urlPathBuilder.append("?");
      }
      Set<String> keySets = params.keySet();
      for (String key: keySets){
        Object value = params.get(key);
        urlPathBuilder.append(key);
        urlPathBuilder.append("=");
        urlPathBuilder.append(value);
        urlPathBuilder.append("&");
      }
    }

    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(urlPathBuilder.toString());
    // headers must not be null, and each value is added without a null check.
    for (String key: headers.keySet()){
      String vale = headers.get(key);
      requestBuilder.addHeader(key, vale);
    }
    requestBuilder.get();

    Request request = requestBuilder.build();

    HttpUrl.Builder urlBuilder = request.url().newBuilder();
    addHeaders(urlBuilder, param);
    HttpUrl url = urlBuilder.build();
    request = request.newBuilder().url(url).build();

    HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // string() reads the entire body into memory and closes it.
        String string = response.body().string();
        try {
          // Parsing serves only as a check; the parsed value is discarded, and the callback
          // receives the raw string.
          JSON.parseObject(string);
        } catch (RuntimeException e) {
          // A body that fails the check is reported as an error, without its text.
          if (callback != null) {
            callback.onSuccess(null, ICAFError.createWithError(e));
          }
          return;
        }
        if (callback != null) {
          callback.onSuccess(string, null);
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null) {
          callback.onSuccess(null, ICAFError.createWithError(e));
        }
      }
    });
  }

  public final HttpUrl addHeaders(HttpUrl.Builder urlBuilder, Map<String, String> headers){
    // headers must not be null. Each entry's key and value go to the builder in the map's
    // iteration order; callers ignore the returned HttpUrl and build again from the same builder.
    Set<Map.Entry<String, String>> parames = headers.entrySet();
    Iterator<Map.Entry<String, String>> it = parames.iterator();
    while (it.hasNext()) {
      Map.Entry<String, String> next = it.next();
      urlBuilder.c(next.getKey(),next.getValue());
    }
    HttpUrl url = urlBuilder.build();
    return url;
  }
  public void postJson(String path, Map<String, Object> params, Map<String, String> headers,
                       final HashMap<String, String> param, ResultCallback callback){
    // The whole params map is serialized as one JSON body with content type
    // application/json;charset=utf-8.
    String jsonString = JSON.toJSONString(params);
    MediaType  mediaType=MediaType.get("application/json;charset=utf-8");
    RequestBody requestBody = RequestBody.create(mediaType, jsonString);
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(path);
    for (String key: headers.keySet()){
      String value = headers.get(key);
      requestBuilder.addHeader(key, value);
    }
    requestBuilder.post(requestBody);
    Request request = requestBuilder.build();
    HttpUrl.Builder urlBuilder = request.url().newBuilder();
    addHeaders(urlBuilder, param);
    HttpUrl url = urlBuilder.build();
    request = request.newBuilder().url(url).build();

    HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Unlike get, the body text is passed on without a JSON check.
        String string = response.body().string();
        if (callback != null) {
          callback.onSuccess(string, null);
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null) {
          DebugLog.warn("onFailure ", e.getMessage());
          ICAFError data = ICAFError.createWithError(e);
          callback.onSuccess(null, data);
        }
      }
    });
  }

  /**
   * 上传图片显示明城进度
   * @param path          请求地址
   * @param filePath      图片路径
   * @param headers       请求头
   * @param param          链接参数
   * @param callback UI更新
   */
  // 文件上传
  public void uploadFile(String path, String filePath, Map<String, String> headers,
                         final HashMap<String, String> param, final UploadCallback callback){
    // 创建File对象
    final File file = new File(filePath);
    // Progress from ProgressRequestBody is forwarded only when a callback is given.
    ProgressRequestBody body = new ProgressRequestBody(file, "multipart/form-data", new ProgressRequestBody.ProgressListener() {
      @Override
      public void onProgress(double progress, int current, int total) {
        if (callback != null){
          callback.onProgress(progress, current, total);
        }
      }
    });

    // The file goes in a single form-data part named files, with the file's name as its filename.
    MultipartBody multipartBody = new MultipartBody.Builder()
            .setType(MultipartBody.k)
            .addFormDataPart("files", file.getName(), body)
            .build();
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(path);
    for (String key: headers.keySet()){
      String value = headers.get(key);
      requestBuilder.addHeader(key, value);
    }
    requestBuilder.post(multipartBody);
    Request request = requestBuilder.build();
    HttpUrl.Builder urlBuilder  = request.url().newBuilder();
    addHeaders(urlBuilder, param);
    HttpUrl url = urlBuilder.build();
    request = request.newBuilder().url(url).build();

    Callback draccCallback = new Callback(){
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String string = response.body().string();
        if (callback != null) {
          callback.onSuccess(string, null);
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null){
          DebugLog.warn("onFailure ", e.getMessage());
          callback.onSuccess(null, ICAFError.createWithError(e));
        }
      }
    };
    // The file is opened only when OkHttp writes the body, so a missing file surfaces as onFailure
    // rather than as an exception from this method.
    HttpClientHolder.getInstance().getClient().newCall(request).enqueue(draccCallback);
  }

  // 网络请求回调接口
  public interface ResultCallback {
    /**
     * 返回的结果
     * @param result 结果
     * @param error
     */
    void onSuccess(Object result, ICAFError error);
  }

  /**
   * Used by downloadFile: on success, result is the saved file path, and progress arrives once per
   * read.
   */
  public interface StringCallback {
    /**
     * 返回的结果
     * @param result 结果
     * @param error
     */
    void onSuccess(String result, ICAFError error);

    /**
     * 进度回调
     * @param progress 当前进度 0~100
     * @param current  当前recevied
     * @param total    总共length
     */
    void onProgress(double progress, int current, int total);
  }

  /**
   * Used by uploadFile: result is the response body text, and progress arrives once per chunk of
   * up to 4096 bytes sent.
   */
  public interface UploadCallback {
    /**
     * 返回的结果
     * @param result 结果
     * @param error
     */
    void onSuccess(Object result, ICAFError error);

    /**
     * 进度回调
     * @param progress 当前进度 0~100
     * @param current  当前recevied
     * @param total    总共length
     */
    void onProgress(double progress, int current, int total);
  }

}
