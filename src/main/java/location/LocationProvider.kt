/*
 * Asks the fused location client for the last known position and passes it on only when one
 * exists.
 */
package location

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationServices
import utils.LocationUtils

/** The device's position, through the fused location client. */
class LocationProvider(private val context: Context) {
    fun lastLocation(onLocation: (Location) -> Unit) {
        LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                // The flag is set only once a location arrives; a null result calls nothing and
                // leaves the flag as it was.
                LocationUtils.locationEnabled = true
                onLocation(location)
            }
        }
    }
}
