package app.measurement;

import internal.ServiceFlags;

public final class ConfigFlagProvider implements FlagSource {

    public static final ConfigFlagProvider INSTANCE;

    static {
        INSTANCE = new ConfigFlagProvider();
    }

    @Override
    public final Object get() {
        FlagRegistry tag = Flags.registry;

        // Read on every call; the provider caches nothing.
        return ServiceFlags.INSTANCE.flags().serviceValue();
    }
}
