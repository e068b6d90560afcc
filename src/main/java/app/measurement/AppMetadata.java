/*
 * Immutable parcelable record of one app's measurement settings, identifiers and timestamps,
 * carried through Android Parcels in the safe-parcel format. The first constructor validates appId
 * and normalizes secondaryKey. The second copies every value as given, including extraKey.
 * writeToParcel serializes each field under a fixed numeric id, and CREATOR rebuilds instances
 * from a parcel. Those ids are the wire contract: the reader and the writer must agree on them, so
 * renumbering or reusing an id breaks decoding.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class AppMetadata extends AbstractSafeParcelable {

    /**
     * Reader counterpart to writeToParcel; whatever it decodes has to follow the field ids written
     * below, so an id added or changed there must be mirrored in it.
     */
    public static final Parcelable.Creator<AppMetadata> CREATOR = new AppMetadataCreator();

    /**
     * Never null or empty when built by the first constructor, which throws on such values; the
     * second constructor stores whatever it is given.
     */
    public final String appId;
    /**
     * The first constructor stores null instead of an empty string, so an empty value and a
     * missing one look the same, and neither is written to the parcel.
     */
    public final String secondaryKey;
    public final String rawKey;
    public final String appVersion;
    public final long installTime;
    public final long firstOpenTime;
    public final String appVersionName;
    public final boolean analyticsEnabled;
    public final boolean adsEnabled;
    public final long appStartTime;
    public final String firebaseInstanceId;
    public final long lastOpenTime;
    public final long lastPauseTime;
    public final int trackingLevel;
    public final boolean measurementEnabled;
    public final boolean deferredAnalytics;
    public final String configVersion;
    /**
     * Three-state: null means no value, and writeToParcel then omits field 21 entirely rather than
     * writing false.
     */
    public final Boolean consentState;
    public final long sessionId;
    /**
     * Raw list that writeToParcel serializes as a string list, so its elements have to be strings.
     */
    public final List eventNames;
    /**
     * Always null when built by the first constructor; only the second constructor sets it.
     */
    public final String extraKey;
    public final String appInstanceId;
    public final String extraData;
    public final String extraState;

    /**
     * Validating constructor. Its parameter order differs from the second constructor's:
     * appStartTime comes fourth here and tenth there, and this one takes no extraKey. Arguments
     * passed by position are therefore easy to misplace between the two.
     */
    public AppMetadata(String appId,
                       String secondaryKey,
                       String rawKey,
                       long appStartTime,
                       String appVersion,
                       long installTime,
                       long firstOpenTime,
                       String appVersionName,
                       boolean analyticsEnabled,
                       boolean adsEnabled,
                       String firebaseInstanceId,
                       long lastOpenTime,
                       long lastPauseTime,
                       int trackingLevel,
                       boolean measurementEnabled,
                       boolean deferredAnalytics,
                       String configVersion,
                       Boolean consentState,
                       long sessionId,
                       List eventNames,
                       String appInstanceId,
                       String extraData,
                       String extraState) {
        // Throws IllegalArgumentException for a null or empty appId, so every instance from this
        // constructor has one.
        Preconditions.checkNotEmpty(appId);
        this.appId = appId;
        // Example: "" and null both become null, while "abc" is kept as is.
        this.secondaryKey = TextUtils.isEmpty(secondaryKey) ? null : secondaryKey;
        this.rawKey = rawKey;

        this.appStartTime = appStartTime;
        this.appVersion = appVersion;

        this.installTime = installTime;
        this.firstOpenTime = firstOpenTime;

        this.appVersionName = appVersionName;
        this.analyticsEnabled = analyticsEnabled;
        this.adsEnabled = adsEnabled;
        this.firebaseInstanceId = firebaseInstanceId;

        this.lastOpenTime = lastOpenTime;
        this.lastPauseTime = lastPauseTime;
        this.trackingLevel = trackingLevel;
        this.measurementEnabled = measurementEnabled;
        this.deferredAnalytics = deferredAnalytics;
        this.configVersion = configVersion;
        this.consentState = consentState;
        this.sessionId = sessionId;
        this.eventNames = eventNames;

        this.extraKey = null;

        this.appInstanceId = appInstanceId;
        this.extraData = extraData;
        this.extraState = extraState;
    }

    /**
     * This constructor does no check on appId.
     */
    public AppMetadata(String appId,
                       String secondaryKey,
                       String rawKey,
                       String appVersion,
                       long installTime,
                       long firstOpenTime,
                       String appVersionName,
                       boolean analyticsEnabled,
                       boolean adsEnabled,
                       long appStartTime,
                       String firebaseInstanceId,
                       long lastOpenTime,
                       long lastPauseTime,
                       int trackingLevel,
                       boolean measurementEnabled,
                       boolean deferredAnalytics,
                       String configVersion,
                       Boolean consentState,
                       long sessionId,
                       List eventNames,
                       String extraKey,
                       String appInstanceId,
                       String extraData,
                       String extraState) {
        // Copies each argument unchanged, so empty strings and a non-null extraKey survive into
        // the instance as given.
        this.appId = appId;
        this.secondaryKey = secondaryKey;
        this.rawKey = rawKey;
        this.appVersion = appVersion;
        this.installTime = installTime;
        this.firstOpenTime = firstOpenTime;
        this.appVersionName = appVersionName;
        this.analyticsEnabled = analyticsEnabled;
        this.adsEnabled = adsEnabled;
        this.appStartTime = appStartTime;
        this.firebaseInstanceId = firebaseInstanceId;
        this.lastOpenTime = lastOpenTime;
        this.lastPauseTime = lastPauseTime;
        this.trackingLevel = trackingLevel;
        this.measurementEnabled = measurementEnabled;
        this.deferredAnalytics = deferredAnalytics;
        this.configVersion = configVersion;
        this.consentState = consentState;
        this.sessionId = sessionId;
        this.eventNames = eventNames;
        this.extraKey = extraKey;
        this.appInstanceId = appInstanceId;
        this.extraData = extraData;
        this.extraState = extraState;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Reserves the object header and returns its position. finishObjectHeader at the end
        // back-fills the total length there, so every field write must happen between the two
        // calls.
        int varint = SafeParcelWriter.beginObjectHeader(dest);

        // With the last argument false, a null string is skipped rather than written, leaving that
        // id absent from the parcel.
        SafeParcelWriter.writeString(dest, 2, appId, false);
        SafeParcelWriter.writeString(dest, 3, secondaryKey, false);
        SafeParcelWriter.writeString(dest, 4, rawKey, false);
        SafeParcelWriter.writeString(dest, 5, appVersion, false);
        SafeParcelWriter.writeLong(dest, 6, installTime);
        SafeParcelWriter.writeLong(dest, 7, firstOpenTime);
        SafeParcelWriter.writeString(dest, 8, appVersionName, false);
        SafeParcelWriter.writeBoolean(dest, 9, analyticsEnabled);
        SafeParcelWriter.writeBoolean(dest, 10, adsEnabled);
        SafeParcelWriter.writeLong(dest, 11, appStartTime);
        SafeParcelWriter.writeString(dest, 12, firebaseInstanceId, false);
        SafeParcelWriter.writeLong(dest, 13, lastOpenTime);
        SafeParcelWriter.writeLong(dest, 14, lastPauseTime);
        SafeParcelWriter.writeInt(dest, 15, trackingLevel);
        SafeParcelWriter.writeBoolean(dest, 16, measurementEnabled);
        // Ids 17 and 20 are not used by this writer.
        SafeParcelWriter.writeBoolean(dest, 18, deferredAnalytics);
        SafeParcelWriter.writeString(dest, 19, configVersion, false);

        Boolean cs = consentState;
        if (cs != null) {
            // Field 21 with a 4-byte length in the header
            SafeParcelWriter.writeBooleanObject(dest, 21, cs, false);
        }

        SafeParcelWriter.writeLong(dest, 22, sessionId);
        // A null list is skipped, like a null string.
        SafeParcelWriter.writeStringList(dest, 23, eventNames, false);
        SafeParcelWriter.writeString(dest, 24, extraKey, false);
        SafeParcelWriter.writeString(dest, 25, appInstanceId, false);
        SafeParcelWriter.writeString(dest, 26, extraData, false);
        SafeParcelWriter.writeString(dest, 27, extraState, false);

        SafeParcelWriter.finishObjectHeader(dest, varint);
    }

}
