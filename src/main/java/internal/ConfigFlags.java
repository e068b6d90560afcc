/*
 * Holds one flag value, shared through INSTANCE, false until something assigns it.
 */
package internal;

/** Holds a measurement flag's current value. */
public final class ConfigFlags {
    public static final ConfigFlags INSTANCE = new ConfigFlags();
    /**
     * Volatile, so a write is seen by other threads.
     */
    public volatile Object configValue = false;

    public ConfigFlags flags() {
        return this;
    }

    public Object configValue() {
        return configValue;
    }
}
