/*
 * Wraps a previous uncaught-exception handler: it writes each crash to a JSON file in the report
 * folder and then passes the crash on to the previous handler. The companion's flushPending later
 * lists those files, uploads every readable one that has a timestamp in a single request, and
 * deletes them only when the endpoint answers success. The file name carries the crash time in
 * milliseconds, the report's timestamp in seconds.
 */
package crash;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import instrument.InstrumentReport;
import instrument.ReportFiles;

/** Saves each uncaught exception as a crash report (crash_log_<time>.json), then hands it to the handler it replaced. */
public final class UncaughtErrorHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = UncaughtErrorHandler.class.getCanonicalName();
    public static final Companion companion = new Companion();
    public static UncaughtErrorHandler instance;

    /**
     * May be null, in which case nothing runs after the report is saved.
     */
    private final Thread.UncaughtExceptionHandler previous;

    public UncaughtErrorHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        long now = System.currentTimeMillis();
        File dir = ReportFiles.getReportDir();
        if (dir != null) try {
            String report = new JSONObject().put("timestamp", now / 1000).put("reason", error.toString())
                    .put("callstack", Log.getStackTraceString(error)).toString();
            // A crash at 5000 ms becomes crash_log_5000.json with timestamp 5.
            Files.write(new File(dir, "crash_log_" + now + ".json").toPath(), report.getBytes());
        } catch (IOException | JSONException e) {
            // Failures are only logged, so the crash still reaches the previous handler.
            Log.w(TAG, "Crash report not saved", e);
        }
        if (previous != null) previous.uncaughtException(thread, error);
    }

    public static final class Companion {
        /** Sends the valid saved crash reports; deletes them once the endpoint took them. */
        public void flushPending() {
            File dir = ReportFiles.getReportDir();
            File[] files = dir == null ? null : dir.listFiles((d, name) -> name.matches("crash_log_[0-9]+\\.json"));
            ArrayList<InstrumentReport> sent = new ArrayList<>();
            JSONArray reports = new JSONArray();
            for (File file : files == null ? new File[0] : files) {
                InstrumentReport report = InstrumentReport.Loader.load(file);
                // Unreadable files and files without a timestamp are neither sent nor deleted.
                if (report.isValid()) {
                    sent.add(report);
                    reports.put(report.toString());
                }
            }
            if (sent.isEmpty()) return;
            ReportFiles.sendReports("crash_reports", reports, (response, error) -> {
                // On any failure every file stays for the next flush.
                if (error == null && response.optBoolean("success")) sent.forEach(InstrumentReport::clear);
            });
        }
    }
}
