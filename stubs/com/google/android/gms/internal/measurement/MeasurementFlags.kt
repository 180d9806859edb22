// Stand-in for Google Play services' measurement flags, which no registry here serves. Each holder's
// e gives its flag set; each flag's a() gives its default value.
package com.google.android.gms.internal.measurement

import java.util.function.Supplier

class MeasurementFlag(private val defaultValue: Any) {
    fun a(): Any = defaultValue
}

object X2_2 {
    @JvmField val c0 = MeasurementFlag("c0")
    @JvmField val j = MeasurementFlag("j")
    @JvmField val x = MeasurementFlag(true)
    @JvmField val f = MeasurementFlag("f")
    @JvmField val P = MeasurementFlag(500L)
    @JvmField val X = MeasurementFlag(1000L)
}

object f4_2 { @JvmField val a = MeasurementFlag(false) }
object y4_2 { @JvmField val a = MeasurementFlag(true) }
object w3_2 { @JvmField val b = MeasurementFlag(false) }
object x4_2 {
    @JvmField val a = MeasurementFlag(false)
    @JvmField val d = MeasurementFlag(true)
}
object a4_2 { @JvmField val a = MeasurementFlag(true) }
object m4_2 { @JvmField val h = MeasurementFlag(false) }

object V2_2 { @JvmField val e = Supplier { X2_2 } }
object d4_2 { @JvmField val e = Supplier { f4_2 } }
object w4_2 { @JvmField val e = Supplier { y4_2 } }
object u3_2 { @JvmField val e = Supplier { w3_2 } }
object v4_2 { @JvmField val e = Supplier { x4_2 } }
object Y3_2 { @JvmField val e = Supplier { a4_2 } }
object k4_2 { @JvmField val e = Supplier { m4_2 } }
