package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.compose.ui.platform.y1_2;

import checks.Checks;
import helpers.ParcelHelper;
import parcel.ParcelableBase;

import java.util.List;

/**
 * Parcelable snapshot of app identity and measurement state. Every field is final and set once.
 */
public final class AppMetadata extends ParcelableBase {

    public static final Parcelable.Creator<AppMetadata> CREATOR = new AppMetadataCreator();

    public final String dynamicKey;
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
    public final Boolean consentState;
    public final long sessionId;
    public final List eventNames;
    public final String extraKey;
    public final String appInstanceId;
    public final String extraData;
    public final String extraState;

    public AppMetadata(String dynamicKey,
                       String dynamicKey2,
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
        Checks.checkString(dynamicKey);
        this.dynamicKey = dynamicKey;
        // Only this constructor turns an empty secondary key into null; the other stores it as
        // given.
        this.secondaryKey = TextUtils.isEmpty(dynamicKey2) ? null : dynamicKey2;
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

        // This constructor always leaves extraKey null.
        this.extraKey = null;

        this.appInstanceId = appInstanceId;
        this.extraData = extraData;
        this.extraState = extraState;
    }

    /**
     * Fields are filled by position, not by parameter name. The third argument goes to rawKey, the
     * fourth to appVersion and the eleventh to firebaseInstanceId. This constructor does no check
     * on appId.
     */
    public AppMetadata(String appId,
                       String gmpAppId,
                       String appInstanceId,
                       String firebaseInstanceId,
                       long installTime,
                       long firstOpenTime,
                       String appVersionName,
                       boolean analyticsEnabled,
                       boolean adsEnabled,
                       long appStartTime,
                       String appVersion,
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
                       String appInstanceId2,
                       String appInstanceId3,
                       String extraState) {
        this.dynamicKey = appId;
        this.secondaryKey = gmpAppId;
        this.rawKey = appInstanceId;
        this.appVersion = firebaseInstanceId;
        this.installTime = installTime;
        this.firstOpenTime = firstOpenTime;
        this.appVersionName = appVersionName;
        this.analyticsEnabled = analyticsEnabled;
        this.adsEnabled = adsEnabled;
        this.appStartTime = appStartTime;
        this.firebaseInstanceId = appVersion;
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
        this.appInstanceId = appInstanceId2;
        this.extraData = appInstanceId3;
        this.extraState = extraState;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value from this opening call is passed to the closing call at the end, so every
        // field write must stay between the two.
        int varint = y1_2.A(dest, 20293);

        // The numbers passed here are fixed per field. 17 and 20 are never written and 21 only
        // sometimes, so a new field must not reuse an existing number.
        y1_2.v(dest, 2, dynamicKey);
        y1_2.v(dest, 3, secondaryKey);
        y1_2.v(dest, 4, rawKey);
        y1_2.v(dest, 5, appVersion);
        y1_2.t(dest, 6, installTime);
        y1_2.t(dest, 7, firstOpenTime);
        y1_2.v(dest, 8, appVersionName);
        y1_2.l(dest, 9, analyticsEnabled);
        y1_2.l(dest, 10, adsEnabled);
        y1_2.t(dest, 11, appStartTime);
        y1_2.v(dest, 12, firebaseInstanceId);
        y1_2.t(dest, 13, lastOpenTime);
        y1_2.t(dest, 14, lastPauseTime);
        y1_2.r(dest, 15, trackingLevel);
        y1_2.l(dest, 16, measurementEnabled);
        y1_2.l(dest, 18, deferredAnalytics);
        y1_2.v(dest, 19, configVersion);

        Boolean cs = consentState;
        // When consentState is null nothing is written for it, so a reader finds no entry rather
        // than a stored null.
        if (cs != null) {
            // Field 21 with a 4-byte length in the header
            ParcelHelper.writeBoolean(dest, 262165, cs);
        }

        y1_2.t(dest, 22, sessionId);
        y1_2.w(dest, 23, eventNames);
        y1_2.v(dest, 24, extraKey);
        y1_2.v(dest, 25, appInstanceId);
        y1_2.v(dest, 26, extraData);
        y1_2.v(dest, 27, extraState);

        y1_2.H(dest, varint);
    }

}
