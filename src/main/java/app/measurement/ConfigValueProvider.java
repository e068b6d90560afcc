/*
 * Singleton flag source whose get() returns the current config value from the shared ConfigFlags
 * singleton.
 */
package app.measurement;

import internal.ConfigFlags;

public final class ConfigValueProvider implements FlagSource {
    public static final ConfigValueProvider INSTANCE = new ConfigValueProvider();

    @Override
    public final Object get() {
        return ConfigFlags.INSTANCE.flags().configValue();
    }
}
