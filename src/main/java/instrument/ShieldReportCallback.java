/*
 * Deletes one sent shield report's file only when the request had no error and the answer's
 * success field is true.
 */
package instrument;

import org.json.JSONObject;

import sdk.ApiRequest;

/** Deletes the sent report once the endpoint answers success. */
public final class ShieldReportCallback implements ApiRequest.Callback {
    private final InstrumentReport report;

    public ShieldReportCallback(InstrumentReport report) {
        this.report = report;
    }

    @Override
    public void onCompleted(JSONObject response, Exception error) {
        if (error == null && response.optBoolean("success")) report.clear();
    }
}
