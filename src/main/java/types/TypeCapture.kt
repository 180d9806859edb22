package types

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * A type and its raw class, as Gson's TypeToken computes it.
 */
class TypeCapture<T>(
    val type: Type
) {
    /**
     * Computed once when the capture is made. A parameterized Map<K, V> gives the raw Map.
     */
    val rawType: Class<*> = TypeToken.get(type).rawType
}
