/*
 * Keeps the given list itself, which sendBatch runs in order.
 */
package sdk;

import java.util.List;

/** Requests sent together. */
public final class RequestBatch {
    final List<ApiRequest> requests;

    public RequestBatch(List<ApiRequest> requests) {
        this.requests = requests;
    }
}
