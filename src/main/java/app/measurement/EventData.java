/*
 * Value holder for a logged event that converts to and from EventParcel.
 */
package app.measurement;

import android.os.Bundle;

public final class EventData {
    public final Bundle params;
    public final String origin;
    public final String name;
    public final long timestamp;

    public EventData(String name, String origin, Bundle params, long timestamp) {
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.timestamp = timestamp;
    }

    public static EventData create(EventParcel t) {
        String name = t.name;
        String origin = t.origin;
        Bundle params = t.params.toBundle();
        long timestamp = t.timestamp;
        return new EventData(name, origin, params, timestamp);
    }

    public final EventParcel fromEvent() {
        // Copies the Bundle so the parcel doesn't share this instance's params. EventParcel takes
        // params before origin.
        EventParams bundleWrapper = new EventParams(new Bundle(this.params));
        return new EventParcel(this.name, bundleWrapper, this.origin, this.timestamp);
    }

    @Override
    public final String toString() {
        // The timestamp is not included.
        return "origin=" + origin + ",name=" + name + ",params=" + params.toString();
    }
}
