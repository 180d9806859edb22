/*
 * Drives a WebView so that each page start stores two cookies for the page's host. One is a
 * referral payload rebuilt from the URL query, and the other is an AppsFlyer metadata JSON with
 * the UID, package name and advertising ID. The query cookie is set synchronously inside
 * onPageStarted. The metadata cookie is set by a coroutine on the main-thread scope, which runs
 * only after the callback returns. Navigation to the one matching host stays in this WebView, and
 * any other host opens in a new WebViewActivity.
 */
package web.client

import ads.AdvertisingIdProvider
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.appsflyer.AppsFlyerLib
import com.example.starzbet.WebViewActivity
import com.google.gson.Gson
import json.JsonParser
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AppsFlyerPayload

class CookieWebViewClient : WebViewClient(){
    /**
     * With SupervisorJob, one failing launch does not cancel the scope, so later page starts can
     * still launch.
     */
    private val scope =
        CoroutineScope(Dispatchers.Main + SupervisorJob())

    companion object {
        private const val TAG = "AppWebViewClient"
        private const val APPSFLYER_METADATA_KEY = "appsFlyerMetadata"
        private const val APPSFLYER_REFERRAL_LINK_KEY = "referralLink"
        private const val PAYLOAD_KIND_KEY = "__payloadKind"
    }

    /**
     * Stretches the first iframe to full height. With no iframe, querySelector gives null and the
     * script errors inside the page, and the empty callback ignores the result either way.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        view?.evaluateJavascript(
            "document.querySelector('iframe').style.height = \"100%\";") { }
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)

        val cookieManager = CookieManager.getInstance()
        val uri = url?.let { Uri.parse(it) }
        val query = uri?.query

        // Uri.getQuery has already decoded once, so URLDecoder is a second pass that also turns
        // '+' into spaces.
        query?.let { encoded ->
            val decoded = try {
                URLDecoder.decode(
                    encoded,
                    "UTF-8"
                )
            } catch (e: IllegalArgumentException) {
                // A '%' left after Uri's decoding starts no valid escape; the query is used as is.
                encoded
            }

            // The cookie line is ' referralLink=<json>', and trimIndent drops the single leading
            // space, giving for example referralLink={"ref":"x","__payloadKind":"Native"}.
            parseReferralLinkCookie(
                raw = decoded
            ) { value -> cookieManager.setCookie( uri?.host, " $APPSFLYER_REFERRAL_LINK_KEY=$value".trimIndent() ) }
        }

        // Nothing is launched when the view is null or the AppsFlyer UID lookup returns null.
        view?.let { v ->
            AppsFlyerLib.getInstance().getAppsFlyerUID(v.context)?.let { appsFlyerUid ->
                val bundleName = v.context.packageName
                scope.launch {
                    try {
                        // hasAdId is false when this returns null, while the catch branch below
                        // passes null to show that the lookup threw.
                        val adId = AdvertisingIdProvider(14).getAdvertisingId(v.context)
                        Log.d(TAG, "Advertising ID: ${adId ?: "null/limited"}")
                        injectAppsFlyerCookies(
                            appsFlyerUid = appsFlyerUid,
                            bundle = bundleName,
                            adId = adId,
                            hasAdId = adId!=null,
                            cookieManager = cookieManager,
                            uri = uri
                        )
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to get ad ID", e)
                        // Gson's default output leaves out null fields, so this cookie carries
                        // only the non-null UID and bundle.
                        injectAppsFlyerCookies(
                            appsFlyerUid = appsFlyerUid,
                            bundle = bundleName,
                            adId = null,
                            hasAdId = null,
                            cookieManager = cookieManager,
                            uri = uri
                        )
                    }
                }
            }
        }
        // Set on every page start so that the iframe's cross-site requests can carry and receive
        // cookies.
        view?.let { cookieManager.setAcceptThirdPartyCookies(it, true) }
    }

    private fun injectAppsFlyerCookies(
        appsFlyerUid: String,
        bundle: String,
        adId: String?,
        hasAdId: Boolean?,
        cookieManager: CookieManager,
        uri: Uri?
    ) {
        val jsonString = Gson().toJson(
            AppsFlyerPayload(
                appsFlyerUid,
                bundle,
                adId,
                hasAdId
            )
        )
        // Uses the same trimIndent pattern as the referral cookie, and the log reads the host's
        // whole cookie string back.
        cookieManager.setCookie(uri?.host, " $APPSFLYER_METADATA_KEY=$jsonString".trimIndent())
        Log.i(TAG, "All cookies for ${uri?.host}: ${CookieManager.getInstance().getCookie(uri?.host)}")
    }

    /**
     * Checks keys in a fixed order: ref first, then aff together with iv, then token. For example,
     * {"ref":1,"token":2} becomes Native. Each branch keeps only its listed keys, so
     * {"aff":"a","iv":"b","x":1} gives {"aff":"a","iv":"b","__payloadKind":"NativeAESEncrypted"}.
     */
    private fun parseReferralLinkCookie(
        raw: String,
        onResult: (String) -> Unit
    ) = onResult(
            JsonParser.toJsonObject(
                raw
            ).let { obj ->
                when {
                    // optString renders a number 42 as "42". opt on a missing campaign or file
                    // gives null, and put with a null value leaves that key out.
                    obj.has("ref") ->
                        JSONObject()
                            .put("ref", obj.optString("ref"))
                            .put("campaign", obj.opt("campaign"))
                            .put("file", obj.opt("file"))
                            .put(PAYLOAD_KIND_KEY, "Native")
                            .toString()

                    obj.has("aff") && obj.has("iv") ->
                        JSONObject()
                            .put("aff", obj.optString("aff"))
                            .put("iv", obj.optString("iv"))
                            .put(PAYLOAD_KIND_KEY, "NativeAESEncrypted")
                            .toString()

                    obj.has("token") ->
                        JSONObject()
                            .put("token", obj.optString("token"))
                            .put("affId", obj.opt("affId"))
                            .put(PAYLOAD_KIND_KEY, "MyAffiliates")
                            .toString()

                    else ->
                        obj.toString()
                }
            }
        )

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request gives a null host, which never equals the parsed host, so it goes to the
        // else branch.
        return if (request?.url?.host == Uri.parse("https://games-portal.example").host) {
            val cookies = CookieManager.getInstance().getCookie(request?.url?.host)
            Log.d(TAG, "All cookies for ${request?.url?.host}: $cookies")
            false
        }
        else {
            // Returning true cancels the load in this WebView, and the URL is passed to the new
            // activity under url_key.
            val intent = Intent(view?.context, WebViewActivity::class.java)
            val intentExtra = Bundle()
            intentExtra.putString("url_key", request?.url.toString())
            intent.putExtras(intentExtra)
            view?.context?.startActivity(intent)
            true
        }
    }
}
