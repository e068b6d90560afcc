package app.measurement;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.measurement.internal.MeasurementService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The measurement runtime of one app: its config, scheduler, service client and event listeners; it is its own logger and app info. */
public final class MeasurementRuntime {
    static final String TAG = "Measurement";

    public final Config config = new Config();
    public final Scheduler scheduler = new Scheduler(this);
    public final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();
    public final Channel warnings = new Channel(Log.WARN);
    public final Channel errors = new Channel(Log.ERROR);
    private final String appId;
    private final ServiceClient serviceClient;

    public MeasurementRuntime(Context context, MeasurementService service) {
        appId = context.getPackageName();
        serviceClient = new ServiceClient(this, service);
    }

    /** Makes the runtime ready for service calls. */
    public void initialize() {
        serviceClient.initialized = true;
    }

    /** Hands a logged event to every registered listener. */
    public void logEvent(EventParcel event) {
        EventData data = EventData.create(event);
        for (OnEventListener listener : listeners) {
            listener.onEvent(data.origin, data.name, data.params, data.timestamp);
        }
    }

    public MeasurementRuntime logger() {
        return this;
    }

    public Scheduler threadChecker() {
        return scheduler;
    }

    public ServiceClient serviceClient() {
        return serviceClient;
    }

    public MeasurementRuntime appInfo() {
        return this;
    }

    public String appId() {
        return appId;
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, TAG, message);
        }

        public void log(String message, Object arg) {
            log(message + ": " + arg);
        }
    }

    /** Flag values: a per-app value set for the app wins over the flag's own current value. */
    public static final class Config {
        /** app id -> flag name -> value */
        public final Map<String, Map<String, Object>> perApp = new ConcurrentHashMap<>();

        public boolean getBoolean(String appId, Flags.Flag flag) {
            return Boolean.parseBoolean(String.valueOf(getNumber(appId, flag)));
        }

        public Object getNumber(String appId, Flags.Flag flag) {
            Map<String, Object> values = appId == null ? null : perApp.get(appId);
            Object value = values == null ? null : values.get(flag.name);
            return value != null ? value : flag.get();
        }
    }
}
