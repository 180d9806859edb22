package web.client

import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.example.starzbet.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric, doing the WebView engine's part: MainActivity's WebView
 * navigates to start.url with the page-load callbacks on, and start.link, when given, goes to its
 * client as a link click. Prints what the app did.
 */
@RunWith(RobolectricTestRunner::class)
class AppStarter {
    @Test
    fun start() {
        // setup() runs create, start and resume, so the WebView is already in the content view.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = webViewOf(activity)
        // This is MainActivity's own load, made before any navigation here.
        println("MainActivity loaded: " + shadowOf(webView).lastLoadedUrl)

        // start.url is required, and the run fails without it.
        val url = System.getProperty("start.url")
        val host = Uri.parse(url).host
        navigate(webView, url)
        // Waits because the metadata cookie is written only after work off the main thread ends.
        idleUntil { CookieManager.getInstance().getCookie(host)?.contains("appsFlyerMetadata") == true }
        println("Cookies for $host: " + CookieManager.getInstance().getCookie(host))

        val link = System.getProperty("start.link")
        if (!link.isNullOrEmpty()) {
            // false means the WebView keeps the link, hence the negation.
            println("Link $link loads in place: " + !webView.webViewClient.shouldOverrideUrlLoading(webView, linkClick(link)))
        }
        // Present only when the client started another activity for the link.
        shadowOf(activity).nextStartedActivity?.let {
            println("Started " + it.component?.className + " with url_key " + it.getStringExtra("url_key"))
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(AppStarter::class.java)
            result.failures.forEach { println(it.trace) }
            // A failing run exits with 1, so a calling script can tell.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        fun webViewOf(activity: android.app.Activity): WebView =
            activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView

        /** Loads the address as the WebView engine would, calling the client's page callbacks. */
        fun navigate(webView: WebView, url: String) {
            // Callbacks must be switched on before loadUrl, or the page start and finish callbacks
            // never run.
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
            webView.loadUrl(url)
            // Runs the main-thread work that the load posted.
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Runs the main looper until the condition holds, while work off the main thread ends. */
        fun idleUntil(condition: () -> Boolean) {
            // Gives up after 10 seconds without failing, so the caller just sees the state as it
            // is then.
            val end = System.currentTimeMillis() + 10000
            while (!condition() && System.currentTimeMillis() < end) {
                // The sleep gives background work time to progress between idles.
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        /** A click on a link, as the WebView engine hands it to shouldOverrideUrlLoading. */
        fun linkClick(url: String): WebResourceRequest = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
    }
}
