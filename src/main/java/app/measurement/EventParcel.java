/*
 * Carries one event's name, parameters, origin and timestamp as final fields, set once in the
 * constructor.
 */
package app.measurement;

/** An event as the measurement pipeline carries it. */
public final class EventParcel {
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    public EventParcel(String name, EventParams params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
