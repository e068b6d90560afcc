package guard;

/** Whether the crash shield is active. */
public final class ShieldGuard {
    public static volatile boolean active;
}
