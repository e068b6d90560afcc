package internal;

/** Holds a measurement flag's current value. */
public final class LimitFlags {
    public static final LimitFlags INSTANCE = new LimitFlags();
    public volatile long limitValue = 0L;

    public LimitFlags flags() {
        return this;
    }

    public long limitValue() {
        return limitValue;
    }
}
