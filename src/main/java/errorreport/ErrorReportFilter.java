/*
 * Accepts names like error_log_42.json: that prefix, one or more digits, then .json.
 */
package errorreport;

import java.io.File;
import java.io.FilenameFilter;

/** Error reports: error_log_<n>.json */
public final class ErrorReportFilter implements FilenameFilter {
    public static final ErrorReportFilter INSTANCE = new ErrorReportFilter();

    @Override
    public boolean accept(File dir, String name) {
        // The whole name must match.
        return name.matches("error_log_[0-9]+\\.json");
    }
}
