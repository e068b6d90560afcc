/*
 * Acts on a feature-gate result. When enabled, it installs a process-wide uncaught-exception
 * handler once. If the CrashShield feature is also on, it uploads stored shield reports as one
 * batch of POST requests and marks the shield active. get() separately returns the collection flag
 * value. Handler setup runs under the UncaughtErrorHandler companion's lock, so concurrent
 * callbacks cannot install two handlers.
 */
package app.measurement;

import android.util.Log;

import crash.UncaughtErrorHandler;
import features.FeatureGate;
import features.Restrictions;
import guard.ShieldGuard;
import instrument.InstrumentReport;
import instrument.ReportFiles;
import instrument.ShieldReportCallback;
import instrument.ShieldReportFilter;
import instrument.ShieldSwitch;
import internal.CollectionFlagValues;
import internal.CollectionFlags;
import sdk.ApiRequest;
import sdk.RequestBatch;
import sdk.SdkCore;
import sdk.SdkSettings;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashShieldInitializer implements FlagSource, FeatureGate.Callback {
    public static final CrashShieldInitializer INSTANCE = new CrashShieldInitializer();
    public static final CrashShieldInitializer SECONDARY_INSTANCE = new CrashShieldInitializer();

    @Override
    public Object get() {
        return ((CollectionFlagValues) CollectionFlags.INSTANCE.supplier.flags()).collectionValue();
    }

    @Override
    public void onCompleted(boolean enabled) {
        // A false result does nothing, leaving handler and shield state untouched.
        if (!enabled) return;

        // Enable crash report controller
        UncaughtErrorHandler.Companion companion = UncaughtErrorHandler.companion;
        synchronized (companion) {
            if (SdkSettings.isEnabled()) {
                companion.flushPending();
            }

            // Installs only once per process; a later call just logs, so repeated callbacks don't
            // stack a second handler on the first.
            if (UncaughtErrorHandler.instance != null) {
                Log.w(UncaughtErrorHandler.TAG, "Already enabled!");
            } else {
                // The previous default handler is passed to the new one rather than discarded.
                Thread.UncaughtExceptionHandler old =
                        Thread.getDefaultUncaughtExceptionHandler();

                UncaughtErrorHandler.instance = new UncaughtErrorHandler(old);

                Thread.setDefaultUncaughtExceptionHandler(UncaughtErrorHandler.instance);
            }
        }

        // Upload crash shield data
        if (FeatureGate.isEnabled(FeatureGate.Feature.CrashShield)) {
            ShieldSwitch.enabled = true;
            if (SdkSettings.isEnabled() && !Restrictions.isRestricted()) {

                File dir = ReportFiles.getReportDir();
                File[] files;
                // listFiles returns null when the directory is missing or unreadable; the empty
                // array keeps the loop below valid.
                if (dir == null || (files = dir.listFiles(ShieldReportFilter.INSTANCE)) == null) {
                    files = new File[0];
                }

                ArrayList<ApiRequest> requests = new ArrayList<>();

                for (File f : files) {
                    InstrumentReport report = InstrumentReport.Loader.load(f);
                    // An invalid report gets no request, and a report whose JSON fails to build is
                    // skipped the same way.
                    if (report.isValid()) {
                        JSONObject param = new JSONObject();
                        try {
                            param.put("crash_shield", report.toString());
                            ApiRequest req = ApiRequest.factory.newPost(
                                    null,
                                    String.format("%s/instruments", SdkCore.pathPrefix()),
                                    param,
                                    new ShieldReportCallback(report)
                            );
                            requests.add(req);
                        } catch (JSONException e) {
                            // ignore
                        }
                    }
                }

                if (!requests.isEmpty()) {
                    // All requests go out in one batch, and no batch is sent when nothing
                    // qualified.
                    RequestBatch batch = new RequestBatch(requests);
                    ApiRequest.factory.sendBatch(batch);
                }
            }
            // Set after the upload attempt, and also when the SDK is disabled or restricted.
            ShieldGuard.active = true;
        }

        FeatureGate.isEnabled(FeatureGate.Feature.ThreadCheck);
    }
}
