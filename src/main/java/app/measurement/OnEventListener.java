package app.measurement;

import android.os.Bundle;

/** Receives each logged measurement event. */
public interface OnEventListener {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
