// Stand-in for Google Play services' advertising-ID client, which no registry here serves. It reads
// the ad ID from this device's settings (Settings.Secure "advertising_id"; none when unset) and
// whether ad tracking is limited ("limit_ad_tracking" set to 1).
package com.google.android.gms.ads.identifier

import android.content.Context
import android.provider.Settings

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val resolver = context.contentResolver
        return Info(
            Settings.Secure.getString(resolver, "advertising_id"),
            Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) == 1
        )
    }
}
