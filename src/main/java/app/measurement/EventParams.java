package app.measurement;

import android.os.Bundle;

/** The parameters of an event parcel. */
public final class EventParams {
    private final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /** A copy, so the caller can't change the parcel's parameters. */
    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
