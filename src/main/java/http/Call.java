/*
 * A call wraps one Request: run it with execute, queue it with enqueue, or cancel it. Factory2
 * creates calls.
 */
package http;

public interface Call extends Cloneable {
    Request request();

    Response execute();

    void enqueue(Callback callback);

    void cancel();

    boolean isCanceled();

    interface Factory2 {
        Call newCall(Request request);
    }
}
