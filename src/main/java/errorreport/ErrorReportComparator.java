/*
 * Sorts error reports by timestamp, descending.
 */
package errorreport;

import java.util.Comparator;

/** Newest report first. */
public final class ErrorReportComparator implements Comparator<ErrorReport> {
    public static final ErrorReportComparator INSTANCE = new ErrorReportComparator();

    @Override
    public int compare(ErrorReport a, ErrorReport b) {
        // Comparing b to a reverses the order: 20 comes before 10.
        return b.timestamp.compareTo(a.timestamp);
    }
}
