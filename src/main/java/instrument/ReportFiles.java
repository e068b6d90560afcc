package instrument;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.ApiRequest;
import sdk.RequestBatch;
import sdk.SdkCore;

/** The SDK's report files and their upload. */
public final class ReportFiles {

    /** The report folder in the app's cache; null when it can't be made. */
    public static File getReportDir() {
        File dir = new File(SdkCore.context.getCacheDir(), "instrument");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** Sends the reports as the form field key to the app's instruments endpoint. */
    public static void sendReports(String key, JSONArray reports, ApiRequest.Callback callback) {
        JSONObject params = new JSONObject(Collections.singletonMap(key, reports.toString()));
        ApiRequest request = ApiRequest.factory.newPost(null, SdkCore.pathPrefix() + "/instruments", params, callback);
        ApiRequest.factory.sendBatch(new RequestBatch(Collections.singletonList(request)));
    }

    /** The file's JSON object, or null when it can't be read. */
    public static JSONObject readJson(File file) {
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
