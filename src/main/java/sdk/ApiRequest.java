/*
 * Builds form-encoded POST requests through factory.newPost and runs a batch of them on one shared
 * worker thread. Each request encodes its params as key=value pairs, posts them to graphUrl plus
 * its path and parses the reply as a JSON object. It then hands that object or the caught
 * exception to its callback, on the worker thread rather than the caller's.
 */
package sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/** A POST of form fields to the SDK's endpoint (SdkCore.graphUrl + path); the callback gets the JSON answer. */
public final class ApiRequest {
    public static final Factory factory = new Factory();
    /**
     * One daemon thread: batches queue up and run one after another in submission order, and the
     * thread does not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "sdk-requests");
        thread.setDaemon(true);
        return thread;
    });

    private final String path;
    private final JSONObject params;
    private final Callback callback;

    private ApiRequest(String path, JSONObject params, Callback callback) {
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    public interface Callback {
        void onCompleted(JSONObject response, Exception error);
    }

    private void execute() {
        JSONObject response = null;
        Exception error = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Pairs are joined with &, and URLEncoder turns a space into +. Keys a and b with
                // values "x y" and "1" give a=x+y&b=1.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(params.getString(key), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(SdkCore.graphUrl + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) { // an error status throws here
                response = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            error = e;
        }
        // The callback is optional. When present, it runs once per request, after the reply is
        // parsed or after an IOException or JSONException was caught.
        if (callback != null) callback.onCompleted(response, error);
    }

    public static final class Factory {
        public ApiRequest newPost(Object accessToken, String path, JSONObject params, Callback callback) {
            return new ApiRequest(path, params, callback);
        }

        /** Sends the batch's requests one after another, off the calling thread. */
        public void sendBatch(RequestBatch batch) {
            executor.execute(() -> {
                // Because execute catches its own failures, one failed request does not stop the
                // rest of the batch.
                for (ApiRequest request : batch.requests) request.execute();
            });
        }
    }
}
