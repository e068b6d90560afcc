package instrument;

import java.io.File;

import org.json.JSONObject;

/** A report file of the SDK and its JSON; valid when the JSON could be read and has a timestamp. */
public final class InstrumentReport {
    private final File file;
    private final JSONObject json;

    private InstrumentReport(File file, JSONObject json) {
        this.file = file;
        this.json = json;
    }

    public boolean isValid() {
        return json != null && json.has("timestamp");
    }

    public void clear() {
        file.delete();
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }

    public static final class Loader {
        public static InstrumentReport load(File file) {
            return new InstrumentReport(file, ReportFiles.readJson(file));
        }
    }
}
