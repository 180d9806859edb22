package cardview

import kotlin.math.cos

/**
 * The room that a card's shadow takes on each side.
 */
object ShadowMath {
    private val COS_45 = cos(Math.toRadians(45.0)).toFloat()

    fun horizontalPadding(elevation: Float, radius: Float, cornerOverlap: Boolean): Float {
        // With elevation 4 and radius 10: 4 + (1 - 0.707) * 10 = 6.93.
        return if (cornerOverlap) elevation + (1 - COS_45) * radius else elevation
    }

    fun verticalPadding(elevation: Float, radius: Float, cornerOverlap: Boolean): Float {
        // This uses 1.5 times the elevation, so with 4 and 10: 6 + 2.93 = 8.93.
        return horizontalPadding(elevation * 1.5f, radius, cornerOverlap)
    }
}
