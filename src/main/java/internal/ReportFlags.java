/*
 * Holds one flag value, shared through INSTANCE, false until something assigns it.
 */
package internal;

/** Holds a measurement flag's current value. */
public final class ReportFlags {
    public static final ReportFlags INSTANCE = new ReportFlags();
    /**
     * Volatile, so a write is seen by other threads.
     */
    public volatile Object reportValue = false;

    public ReportFlags flags() {
        return this;
    }

    public Object reportValue() {
        return reportValue;
    }
}
