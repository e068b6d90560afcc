package sdk;

import android.content.Context;

import java.util.HashSet;

/** The SDK's settings, set by the app at start: its context, its application id and the endpoint's base URL. */
public final class SdkCore {
    public static final HashSet<LogCategory> enabledBehaviors = new HashSet<>();
    public static volatile Context context;
    public static volatile String applicationId;
    public static volatile String graphUrl;

    /** The path that the app's endpoints start with. */
    public static String pathPrefix() {
        return applicationId;
    }
}
