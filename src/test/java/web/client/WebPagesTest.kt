/*
 * Drives MainActivity's WebView under Robolectric with AppStarter's helpers to check what its
 * clients do. Loading the portal with a JSON query sets an appsFlyerMetadata cookie with the
 * install's ID, the package name and the advertising ID, and sets a referralLink cookie tagged
 * with a payload kind; the finished page gets a script that resizes its iframe. Links to other
 * hosts start WebViewActivity, and a custom view covers the decor view until it is hidden.
 */
package web.client

import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.widget.FrameLayout
import com.appsflyer.AppsFlyerLib
import com.example.starzbet.MainActivity
import com.example.starzbet.WebViewActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.client.AppStarter.Companion.idleUntil
import web.client.AppStarter.Companion.linkClick
import web.client.AppStarter.Companion.navigate
import web.client.AppStarter.Companion.webViewOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    /**
     * Each test gets a new activity that has run onCreate, so the start page is already loaded.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = webViewOf(activity)

    /**
     * Turns "a=b; c=d" into a=b and c=d; only the first '=' splits a pair, so JSON values keep
     * theirs.
     */
    private fun cookies(): Map<String, String> =
        CookieManager.getInstance().getCookie("games-portal.example").orEmpty().split("; ")
            .associate { it.substringBefore('=') to it.substringAfter('=') }

    private fun openPortal(query: String): JSONObject {
        // The query is URL-encoded, e.g. {"ref":"r1"} becomes %7B%22ref%22%3A%22r1%22%7D, so the
        // cookies show that the client decodes it.
        navigate(webView, "https://games-portal.example/?" + java.net.URLEncoder.encode(query, "UTF-8"))
        // The cookie can appear after work off the main thread, so the test polls within
        // AppStarter's time limit.
        idleUntil { "appsFlyerMetadata" in cookies() }
        return JSONObject(cookies().getValue("appsFlyerMetadata"))
    }

    @Test
    fun pageStartSetsCookiesAndPageFinishResizesTheIframe() {
        assertEquals("https://games-portal.example", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        Settings.Secure.putString(activity.contentResolver, "advertising_id", "ad-1")
        val metadata = openPortal("""{"ref":"r1","campaign":"c1"}""")

        // The UID must match the one the library keeps for this install.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), metadata.getString("appsFlyerUid"))
        assertEquals(activity.packageName, metadata.getString("bundle"))
        assertEquals("ad-1", metadata.getString("adId"))
        assertTrue(metadata.getBoolean("hasAdId"))
        // The last script run sets the first iframe's height to 100%.
        assertEquals("document.querySelector('iframe').style.height = \"100%\";", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun referralCookieFollowsThePayloadKind() {
        // ref with campaign is tagged Native, aff with iv NativeAESEncrypted and token with affId
        // MyAffiliates; aff alone gets no tag, text that is not JSON gives {}, and "100%" shows
        // that a decoded percent sign is kept.
        mapOf(
            """{"ref":"r1","campaign":"c1"}""" to """{"ref":"r1","campaign":"c1","__payloadKind":"Native"}""",
            """{"aff":"a1","iv":"v1"}""" to """{"aff":"a1","iv":"v1","__payloadKind":"NativeAESEncrypted"}""",
            """{"token":"t1","affId":7}""" to """{"token":"t1","affId":7,"__payloadKind":"MyAffiliates"}""",
            """{"aff":"a1"}""" to """{"aff":"a1"}""",
            """{"ref":"100%"}""" to """{"ref":"100%","__payloadKind":"Native"}""",
            "a=b" to "{}"
        ).forEach { (query, cookie) ->
            openPortal(query)
            assertEquals(query, cookie, cookies()["referralLink"])
        }
    }

    @Test
    fun metadataHasNoAdIdWithoutOneOrWithLimitedTracking() {
        // With no advertising ID set, adId is left out.
        assertFalse(openPortal("{}").has("adId"))
        Settings.Secure.putString(activity.contentResolver, "advertising_id", "ad-1")
        Settings.Secure.putInt(activity.contentResolver, "limit_ad_tracking", 1)
        // Clears the first load's cookies, so the wait below sees the new metadata.
        CookieManager.getInstance().removeAllCookies(null)
        val metadata = openPortal("{}")
        assertFalse(metadata.has("adId"))
        // With limited tracking the ID is dropped, and hasAdId is present but false.
        assertFalse(metadata.getBoolean("hasAdId"))
    }

    @Test
    fun otherHostsOpenInWebViewActivity() {
        // A link on the portal's own host returns false, so it loads in place and starts nothing.
        assertFalse(webView.webViewClient.shouldOverrideUrlLoading(webView, linkClick("https://games-portal.example/game")))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Another host returns true and starts WebViewActivity with the link in url_key.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, linkClick("https://elsewhere.example/x")))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals("https://elsewhere.example/x", intent.getStringExtra("url_key"))

        val screen = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val page = webViewOf(screen)
        assertEquals("https://elsewhere.example/x", shadowOf(page).lastLoadedUrl)
        assertTrue(page.settings.javaScriptEnabled)
        // The plain WebViewClient of that activity lets any host load in place.
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(page, linkClick("https://third.example/")))
    }

    @Test
    fun customViewCoversTheDecorViewUntilHidden() {
        val decor = activity.window.decorView as FrameLayout
        val chrome = webView.webChromeClient!!
        val video = View(activity)
        chrome.onShowCustomView(video, null)
        assertEquals(decor, video.parent)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, video.layoutParams.width)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, video.layoutParams.height)

        // Showing a second view while one is shown removes the first and does not add the second.
        val second = View(activity)
        chrome.onShowCustomView(second, null)
        assertNull(video.parent)
        assertNull(second.parent)

        // After that, showing works again, and hiding removes the view.
        chrome.onShowCustomView(video, null)
        chrome.onHideCustomView()
        assertNull(video.parent)
    }
}
