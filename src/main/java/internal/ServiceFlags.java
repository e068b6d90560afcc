/*
 * Holds one flag value, shared through INSTANCE, false until something assigns it.
 */
package internal;

/** Holds a measurement flag's current value. */
public final class ServiceFlags {
    public static final ServiceFlags INSTANCE = new ServiceFlags();
    /**
     * Volatile, so a write is seen by other threads.
     */
    public volatile Object serviceValue = false;

    public ServiceFlags flags() {
        return this;
    }

    public Object serviceValue() {
        return serviceValue;
    }
}
