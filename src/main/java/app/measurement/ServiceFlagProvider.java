/*
 * Singleton flag source whose get() returns the service value from the shared ServiceFlags
 * singleton's flags.
 */
package app.measurement;

import internal.ServiceFlags;

public final class ServiceFlagProvider implements FlagSource {

    public static final ServiceFlagProvider INSTANCE;

    static {
        INSTANCE = new ServiceFlagProvider();
    }

    @Override
    public final Object get() {
        return ServiceFlags.INSTANCE.flags().serviceValue();
    }
}
