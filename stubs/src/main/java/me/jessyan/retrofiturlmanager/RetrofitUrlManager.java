// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager, not served): an OkHttp
// interceptor that changes the base URL of the requests that follow. A request with a
// "Domain-Name: <name>" header goes to the URL put under that name; any other request goes to
// the global domain once one is set. The HTTP client takes it in through with(builder).
package me.jessyan.retrofiturlmanager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    private static final String GLOBAL_DOMAIN_NAME = "me.jessyan.retrofiturlmanager.globalDomainName";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private final Interceptor interceptor = chain -> chain.proceed(processRequest(chain.request()));

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    public void setGlobalDomain(String globalDomain) {
        putDomain(GLOBAL_DOMAIN_NAME, globalDomain);
    }

    public HttpUrl getGlobalDomain() {
        return domains.get(GLOBAL_DOMAIN_NAME);
    }

    public Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        HttpUrl domain = domainName != null ? domains.get(domainName) : getGlobalDomain();
        Request.Builder builder = request.newBuilder();
        if (domainName != null) builder.removeHeader(DOMAIN_NAME);
        if (domain == null) return builder.build();
        return builder.url(swapBase(request.url(), domain)).build();
    }

    /** Scheme, host and port come from the domain; the domain's path goes before the request's. */
    private static HttpUrl swapBase(HttpUrl url, HttpUrl domain) {
        HttpUrl.Builder b = url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .encodedPath("/");
        for (String segment : domain.encodedPathSegments()) {
            if (!segment.isEmpty()) b.addEncodedPathSegment(segment);
        }
        List<String> segments = url.encodedPathSegments();
        for (String segment : segments) {
            if (!segment.isEmpty()) b.addEncodedPathSegment(segment);
        }
        if (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) b.addEncodedPathSegment("");
        return b.build();
    }
}
