package json

import com.google.gson.JsonIOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.EnumSet

/**
 * Kind 0 makes an empty EnumSet of the type's element enum, kind 1 an empty EnumMap keyed by its
 * key enum. Both need that enum from the type's first type argument.
 */
class EnumContainerFactory(
    private val type: Type,
    @JvmField val kind: Int
) : ObjectFactory {
    @Suppress("UNCHECKED_CAST")
    override fun newCollection(): Any {
        // A raw EnumSet or EnumMap has no type argument, so this gives null and the call fails.
        val enumType = (type as? ParameterizedType)?.actualTypeArguments?.get(0) as? Class<*>
        if (enumType == null || !enumType.isEnum) {
            // Kind 0 names EnumSet in the message. Any other kind names EnumMap.
            throw JsonIOException("Invalid " + (if (kind == 0) "EnumSet" else "EnumMap") + " type: " + type)
        }
        return if (kind == 0) {
            // The cast only satisfies the generic bounds. The enum check above has already vetted
            // the class.
            EnumSet.noneOf(enumType as Class<Nothing>)
        } else {
            EnumMap<Nothing, Any>(enumType as Class<Nothing>)
        }
    }
}
