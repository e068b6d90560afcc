/*
 * Callback receiving a request's URL, status code, error, response bytes and headers.
 */
package app.measurement;

import java.util.Map;

public interface ResponseCallback {
    void onResponse(String url, int statusCode, Throwable error, byte[] response, Map headers);
}
