/*
 * On a success answer, deletes the file of every report in the batch; otherwise all are kept.
 */
package errorreport;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.ApiRequest;

/** Deletes all the given reports once the endpoint answers success. */
public final class ErrorReportCallback implements ApiRequest.Callback {
    private final ArrayList<ErrorReport> reports;

    public ErrorReportCallback(ArrayList<ErrorReport> reports) {
        this.reports = reports;
    }

    @Override
    public void onCompleted(JSONObject response, Exception error) {
        // A missing success field reads as false.
        if (error == null && response.optBoolean("success")) {
            for (ErrorReport report : reports) report.clear();
        }
    }
}
