// Stand-in for Google Play services Location (it needs Play services at run time).
package com.google.android.gms.location;

public final class LocationSettingsResponse {
}
