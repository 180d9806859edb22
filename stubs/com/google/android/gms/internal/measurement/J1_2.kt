// Stand-in for the card's delegate, imported from this Play services package: d is the card's
// background drawable, e the card, and k sets the card's padding.
package com.google.android.gms.internal.measurement

import android.graphics.drawable.Drawable
import android.view.View

class J1_2(@JvmField val d: Drawable, @JvmField val e: View) {
    fun k(left: Int, top: Int, right: Int, bottom: Int) = e.setPadding(left, top, right, bottom)
}
