package app.measurement;

/** The measurement flag definitions: each has a name, a default and, where one exists, a current-value source. */
public final class Flags {
    public static final FlagRegistry registry = new FlagRegistry();
    public static final Flag workerExitFlag = new Flag("workerExitFlag", Boolean.TRUE, null);
    public static final Flag perAppSwitch = new Flag("perAppSwitch", Boolean.FALSE, ServiceFlagProvider.INSTANCE);
    public static final Flag perAppValue = new Flag("perAppValue", 0, IntConfigProvider.INSTANCE);

    public static final class Flag {
        public final String name;
        final Object defaultValue;
        final FlagSource source;

        Flag(String name, Object defaultValue, FlagSource source) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.source = source;
        }

        /** The source's current value, or the default when there is none. */
        Object get() {
            Object value = source == null ? null : source.get();
            return value != null ? value : defaultValue;
        }
    }
}
