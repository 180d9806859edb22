package unnamed

/**
 * The attribution data that is written, as JSON, into the appsFlyerMetadata cookie.
 */
data class AppsFlyerPayload(
    val appsFlyerUid: String,
    val bundle: String,
    val adId: String?,
    val hasAdId: Boolean?
)
