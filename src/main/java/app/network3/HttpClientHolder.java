/*
 * Holds one shared OkHttpClient behind a lazily created singleton. The constructor builds a client
 * carrying LoggingInterceptor, then rebuilds it with 10000 ms read, write and connect timeouts.
 * createClient must run before configureTimeouts, because configureTimeouts calls newBuilder on
 * the current client.
 */
package app.network3;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
  public static volatile HttpClientHolder instance;

  public OkHttpClient client;

  public HttpClientHolder(){
    createClient();
    configureTimeouts(10000L);
  }

  public static HttpClientHolder getInstance(){
    // The volatile field lets this unlocked first check see a fully constructed holder.
    if (instance == null){
      synchronized (HttpClientHolder.class){
        if (instance == null){
          instance = new HttpClientHolder();
        }
      }
    }

    return instance;
  }

  public final HttpClientHolder configureTimeouts(long timeout) {
    client = client.newBuilder()
        .readTimeout(timeout, TimeUnit.MILLISECONDS)
        .writeTimeout(timeout, TimeUnit.MILLISECONDS)
        .connectTimeout(timeout, TimeUnit.MILLISECONDS)
        .build();
    return this;
  }

  public OkHttpClient getClient() {
    if (client == null){
      createClient();
      configureTimeouts(10000L);
    }
    return client;

  }

  public final void createClient(){
    client = new OkHttpClient.Builder()
        .addInterceptor(new LoggingInterceptor())
        .build();
  }
}
