/*
 * Exposes only the okhttp3 Protocol that a connection uses.
 */
package http;

import okhttp3.Protocol;

public interface Connection {
    Protocol getProtocol();
}
