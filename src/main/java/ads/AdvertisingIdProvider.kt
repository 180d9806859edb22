package ads

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdvertisingIdProvider(
    @JvmField val kind: Int
) {
    /**
     * Asks Play services for the device's advertising ID off the main thread, where the client may
     * not be called. Returns null when there is no ID or limited ad tracking is on; a failure of
     * the client reaches the caller.
     */
    suspend fun getAdvertisingId(context: Context): String? = withContext(Dispatchers.IO) {
        // The client call is not wrapped, so an exception from it ends this coroutine and reaches
        // the caller.
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        // A present ID is still withheld while limited tracking is on.
        if (info.isLimitAdTrackingEnabled) null else info.id
    }
}
