/*
 * Reads device facts from Build, system services, resources, locale and time zone into one Device
 * model. Nothing is cached, so each call reflects the current orientation, battery, installed apps
 * and configuration.
 */
package com.zenvovel.ads.request.collectors

import android.content.Context
import android.content.res.Configuration
import android.os.BatteryManager
import android.os.Build
import com.zenvovel.ads.extensions.mapSafely
import com.zenvovel.ads.models.DeviceType
import com.zenvovel.ads.models.ScreenOrientation
import com.zenvovel.ads.request.model.Device
import com.zenvovel.ads.request.model.DeviceApp
import com.zenvovel.ads.request.model.Screen
import java.util.Locale
import java.util.TimeZone

internal object DeviceCollector {

    fun collect(context: Context): Device {
        // One configuration snapshot feeds both orientation and type, so the two describe the same
        // moment.
        val configuration = context.resources.configuration

        // getInstalledPackages(0) asks for no extra package fields. For type, a 411 dp phone gives
        // PHONE, while 600 dp, the bound itself, gives TABLET in either orientation.
        return Device(
            apps = context.packageManager.getInstalledPackages(0).mapSafely { DeviceApp.fromPackage(context, it) },
            // Percent of charge; a negative or missing value is left out.
            battery = (context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager)
                ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)?.takeIf { it >= 0 },
            brand = Build.BRAND,
            device = Build.DEVICE,
            // The emulator images' usual marks.
            emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE in listOf("goldfish", "ranchu"),
            language = Locale.getDefault().language,
            model = Build.MODEL,
            orientation = when (configuration.orientation) {
                // ORIENTATION_UNDEFINED and any other value give a null orientation instead of a
                // guess.
                Configuration.ORIENTATION_LANDSCAPE -> ScreenOrientation.LANDSCAPE
                Configuration.ORIENTATION_PORTRAIT -> ScreenOrientation.PORTRAIT
                else -> null
            },
            os = "android",
            osVersion = Build.VERSION.RELEASE,
            screen = Screen.fromContext(context),
            timezone = TimeZone.getDefault().id,
            // Android's own bound for tablet layouts.
            type = if (configuration.smallestScreenWidthDp >= 600) DeviceType.TABLET else DeviceType.PHONE,
            userAgent = System.getProperty("http.agent")
        )
    }
}
