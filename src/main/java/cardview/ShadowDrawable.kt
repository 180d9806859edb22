package cardview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF

/**
 * The card's rounded background. With compat padding the drawn area leaves room for the shadow.
 */
class ShadowDrawable(var radius: Float) : android.graphics.drawable.Drawable() {
    var elevation: Float = 0f
    var compatPadding: Boolean = false
    var cornerOverlap: Boolean = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val area = RectF()

    /**
     * Recomputes the drawn area from the given bounds, or from this drawable's own when null.
     */
    fun updateBounds(bounds: Rect?) {
        // The bounds are copied into area, so the inset below never changes the drawable's own
        // bounds.
        area.set(bounds ?: getBounds())
        // A new elevation, radius or flag takes effect only at the next call of updateBounds.
        if (compatPadding) {
            area.inset(
                ShadowMath.horizontalPadding(elevation, radius, cornerOverlap),
                ShadowMath.verticalPadding(elevation, radius, cornerOverlap)
            )
        }
    }

    /**
     * Each bounds change recomputes the area from the flags and elevation as they stand then.
     */
    override fun onBoundsChange(bounds: Rect) = updateBounds(bounds)

    override fun draw(canvas: Canvas) = canvas.drawRoundRect(area, radius, radius, paint)

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * This always reports translucent, whatever the alpha, because the rounded corners leave
     * pixels unpainted.
     */
    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
