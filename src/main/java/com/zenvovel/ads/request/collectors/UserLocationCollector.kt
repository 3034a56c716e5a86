/*
 * Turns a Location into the UserLocation model, optionally adding a reverse-geocoded address.
 * Optional readings are copied only when the Location reports having them, and fields added in API
 * 26 are read only there. Any geocoding failure just leaves the address fields null.
 */
package com.zenvovel.ads.request.collectors

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import com.zenvovel.ads.request.model.UserLocation
import java.util.Date

internal object UserLocationCollector {

    /**
     * With geocode, the address fields come from the Geocoder; this blocks, so not for the main
     * thread.
     */
    fun collect(context: Context, location: Location, geocode: Boolean): UserLocation {
        // Geocoding runs only when asked; otherwise every address field stays null.
        val address = if (geocode) findAddress(context, location) else null
        // Vertical and speed accuracy exist only from API 26, so older devices report them as
        // null.
        val oreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        // An absent altitude or bearing is sent as null rather than 0. Speed value is always sent
        // and is 0 when the fix has none. The date is built from the fix's millisecond time.
        return UserLocation(
            accuracy = UserLocation.Accuracy(
                horizontal = location.accuracy.takeIf { location.hasAccuracy() },
                vertical = if (oreo && location.hasVerticalAccuracy()) location.verticalAccuracyMeters else null
            ),
            adminArea = address?.adminArea,
            altitude = location.altitude.takeIf { location.hasAltitude() },
            bearing = location.bearing.takeIf { location.hasBearing() },
            city = address?.locality,
            country = address?.countryCode,
            date = Date(location.time),
            feature = address?.featureName,
            latitude = location.latitude,
            longitude = location.longitude,
            postalCode = address?.postalCode,
            provider = location.provider,
            speed = UserLocation.Speed(
                accuracy = if (oreo && location.hasSpeedAccuracy()) location.speedAccuracyMetersPerSecond else null,
                value = location.speed
            ),
            subAdminArea = address?.subAdminArea,
            subLocality = address?.subLocality,
            subThoroughfare = address?.subThoroughfare,
            thoroughfare = address?.thoroughfare
        )
    }

    /**
     * Null without a Geocoder, without an address, or on failure.
     */
    @Suppress("DEPRECATION")
    private fun findAddress(context: Context, location: Location): Address? = runCatching {
        // This return leaves findAddress itself, since runCatching is inline, so a device without
        // a geocoding backend gives null without calling it.
        if (!Geocoder.isPresent()) return null
        // At most one result is asked for and the first is used. The call blocks on I/O, and its
        // IOException ends in null through runCatching.
        Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
    }.getOrNull()
}
