package features;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** Which SDK features are on; each is off until the app turns it on. */
public final class FeatureGate {
    public static final Set<Feature> enabled = Collections.synchronizedSet(EnumSet.noneOf(Feature.class));

    public static boolean isEnabled(Feature feature) {
        return enabled.contains(feature);
    }

    public enum Feature { CrashShield, ThreadCheck }

    /** Told whether a feature that was asked about is on. */
    public interface Callback {
        void onCompleted(boolean enabled);
    }
}
