/*
 * On a positive gate result, collects stored error reports and drops those lacking a message or
 * timestamp. It orders the rest with ErrorReportComparator and sends at most the first 1000 as one
 * "error_reports" payload. Nothing is sent when the SDK is disabled or restricted.
 */
package app.measurement;

import features.Restrictions;
import instrument.ReportFiles;
import internal.ReportFlags;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public final class ErrorReportUploader implements FlagSource, features.FeatureGate.Callback {
    public static final ErrorReportUploader INSTANCE = new ErrorReportUploader();
    public static final ErrorReportUploader SECONDARY_INSTANCE = new ErrorReportUploader();

    @Override
    public Object get() {
        return ReportFlags.INSTANCE.flags()
                       .reportValue();
    }

    @Override
    public void onCompleted(boolean enabled) {
        if (!enabled) return;

        if (sdk.SdkSettings.isEnabled()) {
            if (!Restrictions.isRestricted()) {
                File reportDir = ReportFiles.getReportDir();
                File[] files = reportDir != null ? reportDir.listFiles(errorreport.ErrorReportFilter.INSTANCE) : new File[0];


                ArrayList<errorreport.ErrorReport> reports = new ArrayList<>();
                for (File f : files) {
                    errorreport.ErrorReport entry = new errorreport.ErrorReport(f);
                    // A file without a message or timestamp is left out of both the payload and
                    // the callback's list.
                    if (entry.message != null && entry.timestamp != null) {
                        reports.add(entry);
                    }
                }

                kotlin.collections.CollectionsKt.sortWith(reports, errorreport.ErrorReportComparator.INSTANCE);

                JSONArray jsonReports = new JSONArray();
                // Example: with 1500 complete reports, only the first 1000 after sorting are sent,
                // yet the callback receives all 1500.
                for (int i = 0; i < reports.size() && i < 1000; i++) {
                    jsonReports.put(reports.get(i));
                }

                ReportFiles.sendReports("error_reports", jsonReports, new errorreport.ErrorReportCallback(reports));
            }
        }
    }
}
