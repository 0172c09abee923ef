/*
 * Receives an enqueued Call's outcome: either an IOException or a Response.
 */
package http;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);
    void onResponse(Call call, Response response);
}
