/*
 * Picks how to treat each outgoing request by testing substrings of its URL in a fixed order, and
 * the first match wins. Several token, profile and activity endpoints get stored or fixed
 * authorization headers and are sent without signing. Requests carrying an OTA or COURSE header
 * get a progress-tracking body wrapper. Every other request is rebuilt by signRequest with shared
 * query parameters and an MD5 sign. For non-.zip URLs, readResponseBody scans that response for
 * token codes, and handleRedirect retries on other domains when the body reports code 302.
 */
package app.download

import android.os.Build
import android.text.TextUtils
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.DomainUtils
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.tencent.mars.xlog.Log
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

/**
 * 基础认证拦截器
 * 为业务请求添加签名参数（sign、token 等），为第三方平台请求添加认证头
 */
class BasicAuthInterceptor : Interceptor {
    
    /**
     * Tag for the LogHelper calls in this class; several branches log through xlog's Log with
     * their own tags instead.
     */
    val TAG = "BasicAuthInterceptor()"
    
    /**
     * Checks use String.contains on the whole URL, query included, so a URL containing both
     * "activities.json" and "rest.php" takes the first matching branch and never reaches the later
     * one.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        
        // Fitbit 请求：添加 Bearer token
        if (url.contains("log/weight.json") || url.contains("activities.json")) {
            var headers = request.headers().newBuilder()
            // The stored token goes in with no emptiness check, unlike the branches below that
            // read huaweiResp.
            val fitbitAccessToken = SpHelper.getFitBitToken()
            headers.add("Authorization", "Bearer $fitbitAccessToken")
            // Only a masked placeholder is logged here, never the token value.
            LogHelper.logInfo("fitbitToken", "***")
            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()
            LogHelper.logInfo("onHttpRequestBefore", url)
            return chain.proceed(newRequest)
        }else if(url.contains("body/log/fat.json")) {
            var headers = request.headers().newBuilder()
             val fitbitAccessToken = SpHelper.getFitBitToken()
            headers.add("Authorization", "Bearer $fitbitAccessToken")
            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()
            Log.i("onHttpRequestBefore", url)
            return chain.proceed(newRequest)
        }else if(url.contains("/oauth2/v3/token")) {
            // The headers are rebuilt unchanged, so the request goes out as it came; only the
            // response code is logged.
            var headers = request.headers().newBuilder()
            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()
            Log.i("onHttpRequestBefore", "/oauth2/v3/token")
            val proceed = chain.proceed(newRequest)
            // Only the status code is read, so the body is left untouched for the caller.
            LogHelper.logInfo(TAG, "HUAWEI请求结果 " + proceed.code())
            return proceed
        }else if(url.contains("healthkit/v1/activityRecords")) {
            var headers = request.headers().newBuilder()
            val tokenResp = BaseApplication.instance.huaweiResp
            // Authorization is added only when access_token is non-empty, while the client-id,
            // version and content-type headers are added either way.
            if (!TextUtils.isEmpty(tokenResp.access_token)) {
                headers.add("Authorization", "Bearer " +tokenResp.access_token)
            }
            headers.add("x-client-id", "YOUR_CLIENT_ID")
            headers.add("x-version","80")
            headers.add("Content-type","application/json; charset=UTF-8")

            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()

            Log.i("onHttpRequestBefore", "healthkit/v1/activityRecords")
            val proceed = chain.proceed(newRequest)
            // readBodyString buffers the whole body and reads a clone, so the returned response
            // can still be read by the caller.
            LogHelper.logInfo(TAG, "HUAWEI请求结果 " + readBodyString(proceed))
            return proceed
        }else if(url.contains("/healthkit/v1/profile/privacyRecords")) {
            var headers = request.headers().newBuilder()
            val tokenResp = BaseApplication.instance.huaweiResp
            if (!TextUtils.isEmpty(tokenResp.access_token)) {
                headers.add("Authorization", "Bearer " +tokenResp.access_token)
            }
            headers.add("x-client-id", "YOUR_CLIENT_ID")
            headers.add("x-version","80")
            headers.add("Content-type","application/json; charset=UTF-8")

            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()

            val proceed = chain.proceed(newRequest)
            LogHelper.logInfo(TAG, "HUAWEI请求结果 " + readBodyString(proceed))
            return proceed
        }else if(url.contains("healthkit/v1/consents/")) {
            var headers = request.headers().newBuilder()
            val tokenResp = BaseApplication.instance.huaweiResp
            if (!TextUtils.isEmpty(tokenResp.access_token)) {
                headers.add("Authorization", "Bearer " +tokenResp.access_token)
            }
            headers.add("x-client-id", "YOUR_CLIENT_ID")
            headers.add("x-version","80")
            headers.add("Content-type","application/json; charset=UTF-8")

            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()

            val proceed = chain.proceed(newRequest)
            LogHelper.logInfo(TAG, "HUAWEI请求结果 " + readBodyString(proceed))
            return proceed
        }
        else if(url.contains("rest.php")) {
            var headers = request.headers().newBuilder()
            // Sets the service name and response format headers for the rest.php call.
            headers.add("nsp_svc", "huawei.oauth2.user.getTokenInfo")
            headers.add("nsp_fmt","JSON")

            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()

            Log.i("onHttpRequestBefore", "rest.php")
            val proceed = chain.proceed(newRequest)
            LogHelper.logInfo(TAG, "HUAWEI请求结果 " + readBodyString(proceed))
            return proceed
        }
        else if(url.contains("oauth2/revoke")) {

            var headers = request.headers().newBuilder()
                // Basic authorization with a fixed credential string, instead of a bearer token.
                headers.add("Authorization", "Basic " +"YOUR_BASIC_CREDENTIALS")

            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()

            Log.i("onHttpRequestBefore", url)
            return chain.proceed(newRequest)
        }
        else if(url.contains("/oauth/access_token")) {
            // Passed through untouched; it sits before the final branch so it is never signed.
            return chain.proceed(request)
        }

        else if(url.contains("oauth2/introspect")) {
            var headers = request.headers().newBuilder()
            val fitbitAccessToken = SpHelper.getFitBitToken()
            headers.add("Authorization", "Bearer $fitbitAccessToken")
            val newRequest = request.newBuilder()
                .headers(headers.build())
                .build()
            Log.i("onHttpRequestBefore", url)
            return chain.proceed(newRequest)
        }
        // OTA/课程请求：包装响应体
        else if (BaseApplication.Companion.instance.stateHolder!=null&&null!=request.headers()&&(request.headers().toMultimap().containsKey("OTA")||request.headers().toMultimap().containsKey("COURSE"))) {
            // chain.request() is the same request this interceptor received, so OTA/COURSE
            // downloads go out unsigned and only their body is wrapped.
            val originalResponse = chain.proceed(chain.request())
            return originalResponse.newBuilder()
                .body(
                    ProgressResponseBody(
                            chain.request().url().url().toString(),
                        originalResponse.body(),
                            BaseApplication.Companion.instance.stateHolder!!
                    )
                )
                .build()
        }
        else {
            // 1. 重构原始请求，添加 sign 签名
            val builder = request.url().newBuilder()
            // The builder starts from the existing URL, so its query parameters are kept and the
            // signing parameters are appended after them.
            val signRequest = signRequest(builder)
            val signUrl = signRequest.url()
            val signRequestComplete = chain.request().newBuilder()
                .url(signRequest)
                .build()
            // 2. 执行请求并获取响应
            val response = try {
                chain.proceed(signRequestComplete)
            } catch (e: SocketTimeoutException) {
                // The domain is switched only for paths DomainUtils.isUnauthenticatedPath accepts,
                // and the exception is rethrown either way, so this request is not retried here.
                if (DomainUtils.isUnauthenticatedPath(signUrl.path)) {
                    DomainUtils.switchDomain()
                    LogHelper.logInfo(TAG, "SocketTimeoutException 切换域名:" + SpHelper.getString("sp_domain_url", ""))
                }
                throw e
            }
            // 3. 非 zip 请求检查是否返回 302，需要切换域名重试
            if (!url.contains(".zip")) {
                // readResponseBody runs even when no redirect follows, so the token events still
                // fire; a non-null retry response replaces the original, which is closed first.
                handleRedirect(chain, readResponseBody(response))?.let { redirectResponse ->
                    response.close()
                    return redirectResponse
                }
            }

            return response
        }
    }
    /**
     * Adds the common parameters to builder in ascending key order and builds a sign from them.
     * The parameters are joined as key=value& pairs, the trailing & is dropped and the fixed key
     * is appended. That string is URL-encoded, MD5-hashed and lowercased. A null value appears as
     * "null" in the signed text, while addQueryParameter adds the key with no value.
     */
    fun signRequest(builder: HttpUrl.Builder): HttpUrl {
        val params = HashMap<String, CharSequence?>(16)
        params["token"] = SpHelper.getToken()
        // A fresh random id on every call, so each handleRedirect retry also carries a new
        // request_id and timestamp.
        params["request_id"] = InputValidator.md5(UUID.randomUUID().toString())
        params["client_id"] = InputValidator.md5(SpHelper.getUUID())
        params["uid"] = SpHelper.getUid()

        params["app_ver"] = "1.11.7"
        params["os_type"] = "0"
        params["sys_ver"] = Build.VERSION.RELEASE
        params["country"] = SpHelper.getCountry()
        var lang = SpHelper.getLanguage()
        // An empty stored language falls back to "en".
        if (lang.isEmpty()) {
            lang = "en"
        }
        params["language"] = lang
        params["source"] = "2"

        //设备手机型号
        var deviceModel = Build.MODEL
        // The model is joined to the OS release, for example "Pixel 7" and "14" give "Pixel 7-14".
        deviceModel = deviceModel + "-" + params["sys_ver"]
        params["device_model"] = deviceModel
        // Unix time in seconds, not milliseconds.
        params["timestamp"] = (System.currentTimeMillis() / 1000).toString()

        //按照key升序排序
        val keys = java.util.ArrayList(params.keys)
        // Plain String order, so "client_id" sorts before "country" because 'l' < 'o'.
        keys.sort()
        val sb = StringBuffer()
        for (key in keys) {
            val value = params[key]
            sb.append("$key=$value&")
            builder.addQueryParameter(key, value?.toString())
        }
        val signStr = sb.toString()
        // Twelve parameters are always present, so signStr is never empty and the substring safely
        // removes only the trailing &.
        val finalSign: String =
            signStr.substring(0, signStr.length - 1) + "YOUR_API_KEY"

        // 计算签名
        val originEncode = InputValidator.md5(InputValidator.url_encode(finalSign))
        val finalEncode: String = originEncode.lowercase(Locale.ROOT)
        // sign is added after the loop, so it is not part of the text it signs.
        builder.addQueryParameter("sign", finalEncode)
        return builder.build()
    }
    
    /**
     * 读取响应体字符串，遇到 token 失效（10000）或刷新失败（10001）时发送事件
     */
    fun readResponseBody(proceed: Response?): String {
        var result = ""
        // Null or non-2xx responses return "" and post no event, so token codes and 302 results
        // are seen only in successful responses.
        if (null != proceed && proceed.isSuccessful) {
            val responseBody = proceed.body()!!
            val contentLength = responseBody.contentLength()
            val source = responseBody.source()
            try {
                // Loads the entire body into the source's buffer; a failure while loading is
                // printed and whatever was buffered is still read.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val buffer = source.buffer
            val charset = Charset.forName("utf-8")
            // An unknown length (-1) is still read; only an explicit zero length skips reading.
            if (contentLength != 0L) {
                // Reading a clone leaves the source buffer unconsumed, so downstream code can
                // still read the body.
                val apibody = buffer.clone().readString(charset)
                result = apibody
            }
            // Matches the exact text with no space after the colon, and 10000 is tested before
            // 10001.
            if (result.contains("\"code\":10000")) {
                LogHelper.logInfo(TAG, "token invalid code 10000")
                EventBus.getDefault().post(MessageEvent(Constants.EventTokenUnable, -1))
            } else if (result.contains("\"code\":10001")) {
                LogHelper.logInfo(TAG, "refreshToken Fail code 10001")
                EventBus.getDefault().post(
                    MessageEvent(
                        25,
                        -1
                    )
                )
            }
        }
        return result
    }
    /**
     * Buffers and reads the body the same way as readResponseBody, but posts no events and returns
     * "" for non-2xx responses.
     */
    fun readBodyString(proceed: Response): String {
        var result = ""
        if (!proceed.isSuccessful) return result
        val responseBody = proceed.body()!!
        val contentLength = responseBody.contentLength()
        val source = responseBody.source()
        try {
            source.request(Long.MAX_VALUE) // Buffer the entire body.
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val buffer = source.buffer
        val charset = Charset.forName("utf-8")
        if (contentLength != 0L) {
            val apibody = buffer.clone().readString(charset)
            result = apibody
        }
        return result
    }

    /**
     * Returns null when the body is not a 302 result or the path is not accepted. Otherwise, each
     * round saves the domain named in the latest body, rebuilds the URL on that host with fresh
     * signing and resends it. It stops when the host is empty or unchanged, when a body lacks 302,
     * or after three rounds. It returns the last retry response, or null if none was sent.
     */
    fun handleRedirect(chain: Interceptor.Chain, body: String?): Response? {
        // 只在 302 返回时切换域名并带上固定 path 重试，最多 3 次。
        val originalPath = chain.request().url().url().path
        if (!isRedirectResult(body) || !DomainUtils.isUnauthenticatedPath(originalPath)) {
            return null
        }

        var i = 0
        var result = body
        var response: Response? = null

        while (i < 3 && isRedirectResult(result)) {

            val previousHost = DomainUtils.getDomainHost()
            LogHelper.logInfo(TAG, "handle302 ----------")
            LogHelper.logInfo(TAG, "handle302 before host:$previousHost$originalPath 自动请求 $i 次 result:$result")

            if (TextUtils.isEmpty(previousHost)) {
                break
            }
            DomainUtils.saveDomainFromResponse(result)
            val currentHost = DomainUtils.getDomainHost()

            // Without this check an unchanged host would resend to the same server that just
            // answered 302.
            if (TextUtils.isEmpty(currentHost) || currentHost == previousHost) {
                break
            }

            // Built from chain.request(), the original unsigned URL, so signRequest does not stack
            // a second set of parameters on the first.
            val builder = chain.request().url().newBuilder()
            builder.host(currentHost)
            val realUrl = signRequest(builder)
            val request2 = chain.request().newBuilder()
                .url(realUrl)
                .build()

            // The previous retry is closed before being replaced; the caller closes the original
            // response.
            response?.close()
            response = chain.proceed(request2)
            // readBodyString is used, so retry responses never post the token events.
            val readBodyString = readBodyString(response)
            LogHelper.logInfo(TAG, "handle302 after  host:$currentHost$originalPath 自动请求 $i 次 result:$readBodyString")
            result = readBodyString
            i++
        }
        return response
    }

    fun isRedirectResult(result: String?): Boolean {
        // Null or empty text counts as not a redirect.
        if (!TextUtils.isEmpty(result)) {
            if (result!!.contains("\"code\":302")) {
                return true
            }
        }
        return false
    }
}
