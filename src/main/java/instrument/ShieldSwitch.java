package instrument;

/** Whether crash-shield analysis is on. */
public final class ShieldSwitch {
    public static volatile boolean enabled;
}
