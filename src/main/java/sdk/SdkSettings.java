package sdk;

/** Whether the SDK logs and reports on its own; on unless the app turns it off. */
public final class SdkSettings {
    public static volatile boolean autoLogEnabled = true;

    public static boolean isEnabled() {
        return autoLogEnabled;
    }
}
