/*
 * Reads one error report file into its message and timestamp; it can delete the file or rebuild
 * the JSON for upload.
 */
package errorreport;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import instrument.ReportFiles;

/** An error report file: {"timestamp": seconds, "error_message": text}; a missing part stays null. */
public final class ErrorReport {
    public final String message;
    public final Long timestamp;
    private final File file;

    public ErrorReport(File file) {
        this.file = file;
        JSONObject json = ReportFiles.readJson(file);
        message = json == null ? null : json.optString("error_message", null);
        // has is checked first so an absent timestamp stays null rather than 0.
        timestamp = json != null && json.has("timestamp") ? json.optLong("timestamp") : null;
    }

    public void clear() {
        file.delete();
    }

    @Override
    public String toString() {
        try {
            // A null field is left out, as put with null removes the key.
            return new JSONObject().put("timestamp", timestamp).put("error_message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
