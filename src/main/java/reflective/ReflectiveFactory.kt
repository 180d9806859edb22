package reflective

import com.google.gson.internal.UnsafeAllocator
import json.ObjectFactory
import java.lang.reflect.Constructor

/**
 * Kind 24 calls the given no-arg Constructor; kind 23 makes an instance of the given Class without
 * running any constructor.
 */
class ReflectiveFactory(
    @JvmField val kind: Int,
    private val target: Any
) : ObjectFactory {
    override fun newCollection(): Any {
        try {
            // Any kind but 24 takes the allocator path, so the target must be a Class there.
            return if (kind == 24) {
                (target as Constructor<*>).newInstance()
            } else {
                UnsafeAllocator.INSTANCE.newInstance(target as Class<*>)
            }
        } catch (e: Exception) {
            // Every failure, a wrong target type included, is wrapped with the target named in the
            // message.
            throw RuntimeException("Unable to create an instance with $target", e)
        }
    }
}
