/*
 * A FrameLayout that adds only two mutable card layout settings.
 */
package cardview

import android.content.Context
import android.widget.FrameLayout

class CardFrame(context: Context) : FrameLayout(context) {
    var useCompatPadding: Boolean = false
    var preventCornerOverlap: Boolean = true
}
