/*
 * Makes an empty container by kind: 15 gives an ArrayDeque, 16 a ConcurrentHashMap, and any other
 * kind, 24 included, gives Gson's LinkedTreeMap, which keeps insertion order.
 */
package app.installer

import com.google.gson.internal.LinkedTreeMap
import json.ObjectFactory
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap

/**
 * Kind 24 is the clock that WebViewBindingFactory hands to SchedulerSettings.
 */
class DefaultsFactory(
    @JvmField val kind : Int
) : ObjectFactory {
    override fun newCollection(): Any {
        return when(kind) {
            15 -> ArrayDeque<Any>()
            16 -> ConcurrentHashMap<Any, Any>()
            else -> LinkedTreeMap<Any, Any>()
        }
    }
}
