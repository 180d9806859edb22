/*
 * Makes an empty container by kind: 15 gives an insertion-ordered set, 16 a sorted concurrent map,
 * and any other kind an insertion-ordered map.
 */
package app.installer

import json.ObjectFactory
import java.util.concurrent.ConcurrentSkipListMap

class ContainerFactory(
    @JvmField val kind : Int
) : ObjectFactory {
    override fun newCollection(): Any {
        return when(kind) {
            15 -> LinkedHashSet<Any>()
            16 -> ConcurrentSkipListMap<Any, Any>()
            else -> LinkedHashMap<Any, Any>()
        }
    }
}
