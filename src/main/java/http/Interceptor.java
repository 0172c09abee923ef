/*
 * An interceptor gets a Chain, which gives the request, proceeds with a request, and exposes the
 * connection and call.
 */
package http;

public interface Interceptor {
    Response intercept(Chain chain);

    interface Chain {
        Request request();
        Response proceed(Request request);
        Connection connection();
        Call call();
    }
}
