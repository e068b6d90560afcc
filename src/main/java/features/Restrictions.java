package features;

/** Whether the app has restricted the SDK's data processing; off until the app sets it. */
public final class Restrictions {
    public static volatile boolean restricted;

    public static boolean isRestricted() {
        return restricted;
    }
}
