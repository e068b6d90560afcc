/*
 * Accepts analysis report names: analysis_log_, one or more digits, then .json, e.g.
 * analysis_log_3.json; the whole name must match.
 */
package instrument;

import java.io.File;
import java.io.FilenameFilter;

/** Crash-shield analysis reports: analysis_log_<n>.json */
public final class ShieldReportFilter implements FilenameFilter {
    public static final ShieldReportFilter INSTANCE = new ShieldReportFilter();

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("analysis_log_[0-9]+\\.json");
    }
}
