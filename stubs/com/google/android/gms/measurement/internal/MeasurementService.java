// Stand-in for the on-device measurement service of Play services, which can't be had here: it keeps each
// app's user properties in memory and answers the runtime's queries on them.
package com.google.android.gms.measurement.internal;

import app.measurement.AppMetadata;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MeasurementService {
    private final Map<String, Map<String, Object>> properties = new HashMap<>();

    public synchronized void setUserProperty(String appId, String name, Object value) {
        properties.computeIfAbsent(appId, k -> new HashMap<>()).put(name, value);
    }

    /** packageName's (else the caller's) user properties named namePrefix... (any if null); "_..." ones if includeInternal. */
    public synchronized Map<String, Object> query(String packageName, String namePrefix, AppMetadata caller,
                                                  boolean includeInternal) {
        String appId = packageName != null ? packageName : caller.appId;
        Map<String, Object> answer = new TreeMap<>();
        for (Map.Entry<String, Object> e : properties.getOrDefault(appId, new HashMap<>()).entrySet()) {
            String name = e.getKey();
            if ((namePrefix == null || name.startsWith(namePrefix)) && (includeInternal || !name.startsWith("_"))) {
                answer.put(name, e.getValue());
            }
        }
        return answer;
    }
}
