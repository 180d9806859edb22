package web.client

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.example.starzbet.MainActivity

class FullscreenChromeClient(
    private val activity: MainActivity
) : WebChromeClient() {
    private var customView: View? = null
    /**
     * A second show request while a view is attached only tears down the current one and tells the
     * new view's callback that it is hidden; the new view is not shown until a later call.
     */
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (customView != null) {
            onHideCustomView()
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        val decor = activity.window.decorView as FrameLayout
        decor.addView(customView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

    }
    override fun onHideCustomView() {
        val decor = activity.window.decorView as FrameLayout
        // Leaves the callback untouched, so the player is never told it left fullscreen.
        decor.removeView(customView)
        customView = null
    }
}
