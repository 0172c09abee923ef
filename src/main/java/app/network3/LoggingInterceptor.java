/*
 * Logs each HTTP exchange passing through an OkHttp chain. intercept forwards the request first,
 * then logRequest writes the URL, headers and a text body to DebugLog. logResponse then reads the
 * response body from a cloned buffer, so the caller still receives the full body. When the call
 * throws IOException or the server answers with a non-success code, logExchange writes a single
 * summary entry, and an IOException is rethrown after logging. Whenever intercept returns, it
 * returns the response it received, unchanged.
 */
package app.network3;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galvilio.skiphappy.libs.net.ICAFNetworkBaseResp;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import app.ui.util.DebugLog;

/**
 * 网络相关拦截器
 */
public class LoggingInterceptor implements Interceptor {

  public final static Charset UTF8 = StandardCharsets.UTF_8;

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response = null;

    String requestBody = null;
    String responseBody = null;

    try {
      // The request is sent before anything is logged, so if proceed throws, requestBody is still
      // null when the failure summary is written.
      response = chain.proceed(request);
      requestBody = logRequest(request);
      responseBody = logResponse(request, response);
    } catch (IOException e) {
      // -1 is written in place of a response code; this branch also catches IOExceptions raised
      // while logging after a response arrived.
      logExchange(request, -1, requestBody, null);
      throw e;
    }

    if (!response.isSuccessful()) {
      logExchange(request, response.code(), requestBody, responseBody);
      return response;
    }

    // A body that does not parse as ICAFNetworkBaseResp is ignored here; the response is returned
    // either way.
    try {
      ICAFNetworkBaseResp baseResp = JSON.parseObject(responseBody, ICAFNetworkBaseResp.class);
    } catch (Exception e) {
      return response;
    }
    return response;
  }

  /**
   * 打印请求参数
   *
   * @param request
   */
  public final String logRequest(Request request) throws IOException {
    RequestBody requestBody = request.body();
    StringBuilder bodyBuilder = new StringBuilder();
    // Bodies of 10 MiB (10,485,760 bytes) or more, and bodies that are not text, are not logged.
    // writeTo runs again here, into a memory buffer.
    if (requestBody != null && isTextBody(requestBody.contentType())
        && requestBody.contentLength() < 1024 * 1024 * 10) {
      // An unknown length (-1) also passes the size check, so text bodies of unknown length are
      // copied in full.
      Buffer buffer = new Buffer();
      requestBody.writeTo(buffer);
      Charset charset = UTF8;
      MediaType contentType = requestBody.contentType();
      if (contentType != null) {
        // charset(UTF8) yields the charset named in the Content-Type, or UTF-8 when none is named.
        charset = contentType.charset(charset);
      }
      if (charset != null) {
        String string = buffer.readString(charset);
        bodyBuilder.append(string);
      }
    }

    String url = request.url().newBuilder().toString();
    DebugLog.info("ICAFNetworkInterceptor", "请求地址：： "+url);
    DebugLog.info("ICAFNetworkInterceptor", "请求头：： "+request.headers());
    DebugLog.info("ICAFNetworkInterceptor", "请求参数：： "+bodyBuilder.toString());
    // Returns the logged body text, or an empty string when the body was absent, not text, or too
    // large.
    return bodyBuilder.toString();
  }

  /**
   * A missing content type counts as text. Example: application/json; charset=utf-8 has subtype
   * json and passes, and application/vnd.api+json also passes, while image/png and
   * multipart/form-data do not.
   */
  private static boolean isTextBody(MediaType contentType) {
    if (contentType == null) {
      return true;
    }
    String subtype = contentType.subtype().toLowerCase();
    return "text".equalsIgnoreCase(contentType.type()) || subtype.contains("json")
        || subtype.contains("xml") || subtype.contains("x-www-form-urlencoded");
  }

  /**
   * 打印回调结果
   *
   * @param request
   * @param response
   */
  public final String logResponse(Request request, Response response) throws IOException {
    String responseBody = "";
    ResponseBody responseResult = response.body();
    if (responseResult != null) {
      BufferedSource source = responseResult.source();
      // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer, holding it
      // in memory.
      source.request(Long.MAX_VALUE);
      Buffer buffer = source.buffer();
      Charset charset = UTF8;
      MediaType contentType = responseResult.contentType();
      if (contentType != null) {
        try {
          // If the named charset is unsupported, the exception is logged and charset stays UTF-8.
          charset = contentType.charset(charset);
        } catch (UnsupportedCharsetException e) {
          //打印堆栈信息
          String error = Log.getStackTraceString(e);
          DebugLog.error("ICAFNetworkInterceptor", error);
        }
      }
      if (charset != null) {
        // Reading from a clone leaves the source's buffer intact, so whoever reads the body later
        // still gets every byte.
        responseBody = buffer.clone().readString(charset);
      }
    }
    DebugLog.info("ICAFNetworkInterceptor", "请求回调： " + responseBody + " code: " + response.code());

    return responseBody;
  }

  public final void logExchange(Request request, int code, String requestBody, String responseBody) {
    // Any exception while building or logging the summary is caught and logged, so this method
    // never throws into intercept; a null body appears as the text null.
    try {
      StringBuilder sb = new StringBuilder();
      sb.append("收到响应: code:");
      sb.append(code);
      sb.append("\n");
      sb.append("发送请求: method:");
      sb.append(request.method());
      sb.append("\n");
      sb.append("url:");
      sb.append(request.url());
      sb.append("\n");
      sb.append("请求头:");
      sb.append(request.headers());
      sb.append("\n");
      sb.append("请求body:");
      sb.append(requestBody);
      sb.append("\n");
      sb.append("response:");
      sb.append(responseBody);

      DebugLog.info("ICAFNetworkInterceptor", "network " + sb.toString());
    } catch (Exception e) {
      DebugLog.error("NetworkInterceptor", e.toString());
    }

  }
}
